/*
 * Renders a private conversation's message list, where each row's kind comes from the "dataType"
 * field of a text message's JSON extra. "txt" and "live" use the plain message rows, "chart" uses
 * the video rows, and anything else, including non-text messages, falls back to the received text
 * row with an upgrade notice. getItemViewType, createItemView and getView must agree on that
 * mapping, because the list view recycles rows by type and each recycled row keeps the ViewHolder
 * built for its layout. Received rows show the shared leftIconUrl avatar and sent rows the icon
 * from the extra. Live rows copy room data into adapter-wide fields and write a per-row snapshot
 * back just before the enter-room listener runs.
 */
package com.valrato.cc.rong.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache2.ImageLoader;
import com.valrato.cc.util.DateUtil;
import com.valrato.cc.util.SilentLog;
import app.chart.StringUtil;
import com.valrato.live.R;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ChatMessageAdapter
  extends BaseAdapter
{
  private static final int VIEW_TYPE_0 = 0;
  private static final int VIEW_TYPE_1 = 1;
  private static final int VIEW_TYPE_10 = 10;
  private static final int VIEW_TYPE_11 = 11;
  private static final int VIEW_TYPE_12 = 12;
  private static final int VIEW_TYPE_2 = 2;
  private static final int VIEW_TYPE_3 = 3;
  private static final int VIEW_TYPE_4 = 4;
  private static final int VIEW_TYPE_5 = 5;
  private static final int VIEW_TYPE_6 = 6;
  private static final int VIEW_TYPE_7 = 7;
  private static final int VIEW_TYPE_8 = 8;
  private static final int VIEW_TYPE_9 = 9;
  final BaseActivity context;
  private final LayoutInflater inflater;
  /**
   * Null until setMessageDataList first receives a non-null list; getCount treats null as empty.
   */
  private List<Message> messages;
  /**
   * Avatar URL for received messages; starts as the constructor argument and is replaced through
   * setLeftIcon once the partner's icon arrives.
   */
  private String leftIconUrl;
  /**
   * Loader obtained with the "round" key and used for every avatar in the list.
   */
  private final ImageLoader imageLoader;
  /**
   * Room fields are overwritten by each bound live message and set again from the tapped row
   * before entering a room.
   */
  String lastSessionId;
  String num;
  String roomId;
  String score;
  String staffIcon;
  String staffId;
  String staffName;
  
  public ChatMessageAdapter(BaseActivity context, String leftIconUrl)
  {
    this.context = context;
    this.leftIconUrl = leftIconUrl;
    this.inflater = LayoutInflater.from(context);
    this.imageLoader = ImageLoader.getImageLoader("round", context);
  }
  
  /**
   * Fills a video-style row from the extra's itemId, itemId2, description and constellation, with
   * the avatar chosen by message direction.
   */
  private void bindChartItem(Message message, ViewHolder holder, int position)
  {
    MessageContent content = message.getContent();
    String itemId = null;
    String itemId2 = null;
    String description = null;
    String name = null;
    String constellation = null;
    if ((content instanceof TextMessage))
    {
      TextMessage textMessage = (TextMessage)content;
      String fromId = null;
      try
      {
        // A non-JSON extra lands in the catch with fromId still null, so the avatar click listener
        // set below does nothing.
        JSONObject json = new JSONObject(textMessage.getExtra());
        String fromIcon = json.optString("fromIcon");
        fromId = json.optString("fromId");
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
          this.imageLoader.DisplayImage(this.leftIconUrl, holder.avatar, false, this.context);
        } else {
          this.imageLoader.DisplayImage(fromIcon, holder.avatar, false, this.context);
        }
        itemId = json.optString("itemId");
        itemId2 = json.optString("itemId2");
        // A null fallback makes absent keys come back as null rather than an empty string, which
        // the isBlank checks and setText below depend on.
        description = json.optString("description", null);
        name = json.optString("name", null);
        constellation = json.optString("constellation", null);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      holder.avatar.setOnClickListener(new SenderInfoClickListener(this, fromId));
      holder.contentText.setText(textMessage.getContent());
    }
    else if ((content instanceof ImageMessage))
    {
      ImageMessage imageMessage = (ImageMessage)content;
    }
    // the second item id, when present, is appended to the tag after a "|id2^" marker
    if (!StringUtil.isBlank(itemId2)) {
      holder.videoLayout.setTag(itemId + "|id2^" + itemId2);
    } else {
      holder.videoLayout.setTag(itemId);
    }
    // Reset to the default image first, since a recycled row still holds the previous message's
    // constellation.
    holder.constellation.setImageDrawable(this.context.getResources().getDrawable(R.drawable.chart_default));
    if (!StringUtil.isBlank(constellation))
    {
      SilentLog.i("Ink", "星座是" + constellation);
      holder.constellation.setVisibility(View.VISIBLE);
      // The drawable is looked up by name, so a constellation of "Leo" resolves "drawable/leo_old"
      // in the app package.
      holder.constellation.setImageResource(this.context.getResources().getIdentifier("drawable/" + constellation.toLowerCase() + "_old", null, this.context.getPackageName()));
    }
    else
    {
      holder.constellation.setVisibility(View.VISIBLE);
    }
    SilentLog.i("Ink", "itemId--" + itemId + "description" + description + "name" + name + "constellation" + constellation);
    SilentLog.d("messinvite", "itemId " + itemId + " description " + description + " name " + name);
    // The video area and the text both get a listener built with this row's holder, which carries
    // the item id tag set above.
    holder.videoLayout.setOnClickListener(new CommunityChartClickListener(this, holder));
    holder.contentText.setOnClickListener(new CommunityChartClickListener(this, holder));
    // This replaces the message body set earlier, so chart rows show the description; a null
    // description leaves the text empty.
    holder.contentText.setText(description);
  }
  
  /**
   * Fills a live-invite row: parses the sender and optional roomData from the extra, sets the
   * avatar, and turns the text into a blue link that enters this row's room.
   */
  private void bindLiveItem(Message message, ViewHolder holder, View view)
  {
    String fromId = null;
    MessageContent content = message.getContent();
    if ((content instanceof TextMessage))
    {
      TextMessage textMessage = (TextMessage)content;
      if (textMessage.getExtra() != null)
      {
        String fromIcon = null;
        try
        {
          JSONObject json = new JSONObject(textMessage.getExtra());
          // getString throws when fromIcon or fromId is missing, which skips the rest of the
          // block, roomData included, and leaves fromId null.
          fromIcon = json.getString("fromIcon");
          fromId = json.getString("fromId");
          // Without roomData the room fields keep the values from the last live row bound, and
          // those are what the snapshot below captures.
          if (json.has("roomData"))
          {
            JSONObject room = json.getJSONObject("roomData");
            room.optLong("lastTime");
            this.score = room.optString("score_u2");
            this.staffIcon = room.optString("staffIcon");
            this.lastSessionId = room.optString("lastSessionId");
            this.staffId = room.optString("staffId");
            this.roomId = room.optString("roomId");
            this.staffName = room.optString("staffName");
            this.num = room.optString("num");
          }
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
          this.imageLoader.DisplayImage(this.leftIconUrl, holder.avatar, false, this.context);
        } else {
          this.imageLoader.DisplayImage(fromIcon, holder.avatar, false, this.context);
        }
      }
      holder.avatar.setOnClickListener(new RoomInfoClickListener(this, fromId));
      // The adapter fields are shared by every row and change on each bind, so this row's values
      // are frozen in a final array now. The click handler writes them back before calling the
      // enter-room listener, which then sees the tapped row's room rather than the last one bound.
      final String[] roomData = { this.score, this.staffIcon, this.lastSessionId, this.staffId, this.roomId, this.staffName, this.num };
      final View.OnClickListener enterRoom = new EnterRoomClickListener(this);
      holder.contentText.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          ChatMessageAdapter.this.score = roomData[0];
          ChatMessageAdapter.this.staffIcon = roomData[1];
          ChatMessageAdapter.this.lastSessionId = roomData[2];
          ChatMessageAdapter.this.staffId = roomData[3];
          ChatMessageAdapter.this.roomId = roomData[4];
          ChatMessageAdapter.this.staffName = roomData[5];
          ChatMessageAdapter.this.num = roomData[6];
          enterRoom.onClick(v);
        }
      });
      // Color and click listener are set on every bind because txt and live rows share a layout,
      // and a recycled row carries the previous message's settings.
      holder.contentText.setTextColor(this.context.getResources().getColor(R.color.blue_58d6e2));
      holder.contentText.setText(textMessage.getContent());
    }
  }
  
  /**
   * Fills a plain text row; the avatar is only set when the message has an extra.
   */
  private void bindTextItem(Message message, ViewHolder holder)
  {
    String fromId = null;
    MessageContent content = message.getContent();
    if ((content instanceof TextMessage))
    {
      TextMessage textMessage = (TextMessage)content;
      if (textMessage.getExtra() != null)
      {
        String fromIcon = null;
        try
        {
          JSONObject json = new JSONObject(textMessage.getExtra());
          fromIcon = json.getString("fromIcon");
          fromId = json.getString("fromId");
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
          this.imageLoader.DisplayImage(this.leftIconUrl, holder.avatar, false, this.context);
        } else {
          this.imageLoader.DisplayImage(fromIcon, holder.avatar, false, this.context);
        }
      }
      holder.avatar.setOnClickListener(new SenderInfoClickListener(this, fromId));
      // Undoes the blue color and enter-room listener that bindLiveItem leaves on a recycled row.
      holder.contentText.setTextColor(this.context.getResources().getColor(R.color.cece_main_text_color));
      holder.contentText.setOnClickListener(null);
      holder.contentText.setText(textMessage.getContent());
    }
  }
  
  /**
   * Used for a null or unknown dataType, including non-text messages; it always shows the left
   * avatar and a fixed upgrade notice.
   */
  private void bindUnsupportedItem(Message message, ViewHolder holder)
  {
    this.imageLoader.DisplayImage(this.leftIconUrl, holder.avatar, false, this.context);
    holder.contentText.setText("版本过低，此消息不能显示，请升级");
  }
  
  /**
   * Inflates a new row for a message whose extra names a known dataType, picking the received or
   * sent layout by direction. The view is tagged with the dataType so getView can choose which
   * holder fields to find. Returns null for non-text messages, a missing extra, an unknown
   * dataType or unparsable JSON.
   */
  private View createItemView(Message message)
  {
    MessageContent content = message.getContent();
    if ((content instanceof TextMessage))
    {
      TextMessage textMessage = (TextMessage)content;
      SilentLog.i("chatr", "Extra数据:" + textMessage.getExtra());
      String extra = textMessage.getExtra();
      try
      {
        if (extra != null)
        {
          String dataType = new JSONObject(textMessage.getExtra()).getString("dataType");
          View view;
          if (("txt".equals(dataType)) || ("live".equals(dataType)))
          {
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
              view = this.inflater.inflate(R.layout.row_received_message, null);
            } else {
              view = this.inflater.inflate(R.layout.row_sent_message, null);
            }
            view.setTag(R.id.tag_first, dataType);
            return view;
          }
          if ("chart".equals(dataType))
          {
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
              view = this.inflater.inflate(R.layout.row_received_video, null);
            } else {
              view = this.inflater.inflate(R.layout.row_send_video, null);
            }
            view.setTag(R.id.tag_first, dataType);
            return view;
          }
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }
  
  /**
   * Returns the extra's dataType, or null for non-text messages, a missing extra or a parse error,
   * including a missing "dataType" key.
   */
  private String getDataType(Message message)
  {
    MessageContent content = message.getContent();
    if ((content instanceof TextMessage) && (((TextMessage)content).getExtra() != null)) {
      try
      {
        return new JSONObject(((TextMessage)content).getExtra()).getString("dataType");
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }
  
  /**
   * A null list, before any data is set, counts as empty.
   */
  public int getCount()
  {
    if (this.messages != null) {
      return this.messages.size();
    }
    return 0;
  }
  
  public Object getItem(int position)
  {
    return this.messages.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  /**
   * Must match the layouts createItemView inflates, since a recycled view is only handed back for
   * the same type. txt and live give 0 when received and 1 when sent, and chart gives 9 when
   * received and 8 when sent. Everything else gives 0 because it falls back to the received text
   * row.
   */
  public int getItemViewType(int position)
  {
    Message message = this.messages.get(position);
    MessageContent content = message.getContent();
    if ((content instanceof TextMessage))
    {
      TextMessage textMessage = (TextMessage)content;
      if (textMessage.getExtra() != null) {
        try
        {
          String dataType = new JSONObject(textMessage.getExtra()).getString("dataType");
          if (("txt".equals(dataType)) || ("live".equals(dataType))) {
            return message.getMessageDirection() == Message.MessageDirection.RECEIVE ? 0 : 1;
          }
          if ("chart".equals(dataType)) {
            return message.getMessageDirection() == Message.MessageDirection.RECEIVE ? 9 : 8;
          }
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
    }
    return 0;
  }
  
  /**
   * Builds or reuses the row, binds it according to its dataType, and decides whether to show the
   * timestamp header.
   */
  public View getView(int position, View convertView, ViewGroup parent)
  {
    Message message = this.messages.get(position);
    String dataType;
    ViewHolder holder;
    if (convertView == null)
    {
      convertView = createItemView(message);
      // createItemView returns null for unsupported messages, which then use the received text row.
      if (convertView == null) {
        convertView = this.inflater.inflate(R.layout.row_received_message, null);
      }
      // The fallback row has no tag here, so dataType is null and the message is bound as
      // unsupported.
      dataType = (String)convertView.getTag(R.id.tag_first);
      holder = new ViewHolder();
      // Chart rows also need the video area and constellation views; text rows fill only the
      // avatar and text, leaving those holder fields null.
      if ("chart".equals(dataType))
      {
        if ("chart".equals(dataType)) {
          try
          {
            holder.avatar = ((ImageView)convertView.findViewById(R.id.iv_userhead));
            holder.videoLayout = ((LinearLayout)convertView.findViewById(R.id.video_send_rl));
            holder.contentText = ((TextView)convertView.findViewById(R.id.tv_chatcontent));
            holder.constellation = ((ImageView)convertView.findViewById(R.id.iv_constellation));
          }
          catch (Exception e) {}
        }
      }
      else
      {
        holder.avatar = ((ImageView)convertView.findViewById(R.id.iv_userhead));
        holder.contentText = ((TextView)convertView.findViewById(R.id.tv_chatcontent));
      }
      // The holder goes under a separate tag key so it does not overwrite the dataType kept in
      // tag_first.
      convertView.setTag(R.id.tag_second, holder);
    }
    else
    {
      // A recycled row's layout matches via getItemViewType, but txt and live share types 0 and 1,
      // so the dataType is read from the message.
      holder = (ViewHolder)convertView.getTag(R.id.tag_second);
      dataType = getDataType(message);
    }
    SilentLog.i("chatr", "消息dataTypr:" + dataType + "---");
    if ("txt".equals(dataType)) {
      bindTextItem(message, holder);
    } else if ("chart".equals(dataType)) {
      bindChartItem(message, holder, position);
    } else if ("live".equals(dataType)) {
      bindLiveItem(message, holder, convertView);
    } else {
      bindUnsupportedItem(message, holder);
    }
    TextView timestampText = (TextView)convertView.findViewById(R.id.timestamp);
    // The first row always shows a timestamp. A later row hides it when DateUtil.isCloseEnough
    // judges this message's received time close to the previous message's sent time.
    if (position == 0)
    {
      timestampText.setText(DateUtil.getTimestampString(new Date(message.getSentTime())));
      timestampText.setVisibility(View.VISIBLE);
    }
    else if (DateUtil.isCloseEnough(message.getReceivedTime(), this.messages.get(position - 1).getSentTime()))
    {
      timestampText.setVisibility(View.GONE);
    }
    else
    {
      timestampText.setText(DateUtil.getTimestampString(new Date(message.getSentTime())));
      timestampText.setVisibility(View.VISIBLE);
    }
    return convertView;
  }
  
  public int getViewTypeCount()
  {
    // Must exceed the largest value getItemViewType returns, which is 9.
    return 15;
  }
  
  /**
   * Redraws every row so received avatars pick up the new URL.
   */
  public void setLeftIcon(String leftIconUrl)
  {
    this.leftIconUrl = leftIconUrl;
    notifyDataSetChanged();
  }
  
  /**
   * A null list is ignored. With prepend, the given page is inserted ahead of the current
   * messages. Otherwise the caller's list object itself becomes the data.
   */
  public void setMessageDataList(List<Message> messages, boolean prepend)
  {
    if (messages == null) {
      return;
    }
    if (this.messages == null) {
      // Ensures a list exists for the prepend case; the replace branch discards it.
      this.messages = new ArrayList();
    }
    if (prepend)
    {
      this.messages.addAll(0, messages);
      notifyDataSetChanged();
      return;
    }
    this.messages = messages;
    notifyDataSetChanged();
  }
  
  /**
   * Row views are found once when a row is inflated and reused when it is recycled; videoLayout
   * and constellation are set only for chart rows.
   */
  class ViewHolder
  {
    private ImageView avatar;
    private ImageView constellation;
    private TextView contentText;
    LinearLayout videoLayout;
    
    private ViewHolder() {}
  }
}
