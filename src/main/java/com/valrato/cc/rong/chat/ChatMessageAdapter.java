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

/**
 * List adapter for chat messages; the row layout and binding depend on the "dataType" field in a
 * TextMessage's JSON extra ("txt", "live" or "chart").
 */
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
  private List<Message> messages;
  private String leftIconUrl;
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
  
  public ChatMessageAdapter(BaseActivity paramBaseActivity, String paramString)
  {
    this.context = paramBaseActivity;
    this.leftIconUrl = paramString;
    this.inflater = LayoutInflater.from(paramBaseActivity);
    this.imageLoader = ImageLoader.getImageLoader("round", paramBaseActivity);
  }
  
  /**
   * Binds a "chart" row: avatar, tags for the video click listener, constellation icon and
   * description text.
   */
  private void bindChartItem(Message paramMessage, ViewHolder paramViewHolder, int paramInt)
  {
    MessageContent localMessageContent = paramMessage.getContent();
    String itemId = null;
    String itemId2 = null;
    String description = null;
    String name = null;
    String constellation = null;
    if ((localMessageContent instanceof TextMessage))
    {
      TextMessage localTextMessage = (TextMessage)localMessageContent;
      String fromId = null;
      try
      {
        // A null extra makes the JSONObject constructor throw, and the fields keep their null
        // defaults.
        JSONObject localJSONObject = new JSONObject(localTextMessage.getExtra());
        String fromIcon = localJSONObject.optString("fromIcon");
        fromId = localJSONObject.optString("fromId");
        if (paramMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
          // Received rows use the partner's icon; sent rows use the icon in the extra.
          this.imageLoader.DisplayImage(this.leftIconUrl, paramViewHolder.avatar, false, this.context);
        } else {
          this.imageLoader.DisplayImage(fromIcon, paramViewHolder.avatar, false, this.context);
        }
        itemId = localJSONObject.optString("itemId");
        itemId2 = localJSONObject.optString("itemId2");
        description = localJSONObject.optString("description", null);
        name = localJSONObject.optString("name", null);
        constellation = localJSONObject.optString("constellation", null);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
      paramViewHolder.avatar.setOnClickListener(new SenderInfoClickListener(this, fromId));
      // This text is replaced by the description at the end of the method.
      paramViewHolder.contentText.setText(localTextMessage.getContent());
    }
    else if ((localMessageContent instanceof ImageMessage))
    {
      ImageMessage localImageMessage = (ImageMessage)localMessageContent;
    }
    // the second item id, when present, is appended to the tag after a "|id2^" marker
    if (!StringUtil.isBlank(itemId2)) {
      // Example: itemId "12" and itemId2 "34" give the tag "12|id2^34".
      paramViewHolder.videoLayout.setTag(itemId + "|id2^" + itemId2);
    } else {
      paramViewHolder.videoLayout.setTag(itemId);
    }
    paramViewHolder.constellation.setImageDrawable(this.context.getResources().getDrawable(R.drawable.chart_default));
    if (!StringUtil.isBlank(constellation))
    {
      SilentLog.i("Ink", "星座是" + constellation);
      paramViewHolder.constellation.setVisibility(View.VISIBLE);
      // Looks up a drawable named "<constellation in lower case>_old" by name; an unknown name
      // resolves to id 0.
      paramViewHolder.constellation.setImageResource(this.context.getResources().getIdentifier("drawable/" + constellation.toLowerCase() + "_old", null, this.context.getPackageName()));
    }
    else
    {
      paramViewHolder.constellation.setVisibility(View.VISIBLE);
    }
    SilentLog.i("Ink", "itemId--" + itemId + "description" + description + "name" + name + "constellation" + constellation);
    SilentLog.d("messinvite", "itemId " + itemId + " description " + description + " name " + name);
    paramViewHolder.videoLayout.setOnClickListener(new CommunityChartClickListener(this, paramViewHolder));
    paramViewHolder.contentText.setOnClickListener(new CommunityChartClickListener(this, paramViewHolder));
    paramViewHolder.contentText.setText(description);
  }
  
  /**
   * Binds a "live" row and caches the room data that EnterRoomClickListener reads from this
   * adapter.
   */
  private void bindLiveItem(Message paramMessage, ViewHolder paramViewHolder, View paramView)
  {
    String fromId = null;
    MessageContent localMessageContent = paramMessage.getContent();
    if ((localMessageContent instanceof TextMessage))
    {
      TextMessage localTextMessage = (TextMessage)localMessageContent;
      if (localTextMessage.getExtra() != null)
      {
        String fromIcon = null;
        try
        {
          JSONObject localJSONObject = new JSONObject(localTextMessage.getExtra());
          // getString is strict here: a missing "fromIcon" or "fromId" aborts the rest of the
          // parsing, including roomData.
          fromIcon = localJSONObject.getString("fromIcon");
          fromId = localJSONObject.getString("fromId");
          if (localJSONObject.has("roomData"))
          {
            JSONObject localRoomData = localJSONObject.getJSONObject("roomData");
            localRoomData.optLong("lastTime");
            this.score = localRoomData.optString("score_u2");
            this.staffIcon = localRoomData.optString("staffIcon");
            this.lastSessionId = localRoomData.optString("lastSessionId");
            this.staffId = localRoomData.optString("staffId");
            this.roomId = localRoomData.optString("roomId");
            this.staffName = localRoomData.optString("staffName");
            this.num = localRoomData.optString("num");
          }
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
        }
        if (paramMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
          this.imageLoader.DisplayImage(this.leftIconUrl, paramViewHolder.avatar, false, this.context);
        } else {
          this.imageLoader.DisplayImage(fromIcon, paramViewHolder.avatar, false, this.context);
        }
      }
      paramViewHolder.avatar.setOnClickListener(new RoomInfoClickListener(this, fromId));
      final String[] roomData = { this.score, this.staffIcon, this.lastSessionId, this.staffId, this.roomId, this.staffName, this.num };
      final View.OnClickListener enterRoom = new EnterRoomClickListener(this);
      paramViewHolder.contentText.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          ChatMessageAdapter.this.score = roomData[0];
          ChatMessageAdapter.this.staffIcon = roomData[1];
          ChatMessageAdapter.this.lastSessionId = roomData[2];
          ChatMessageAdapter.this.staffId = roomData[3];
          ChatMessageAdapter.this.roomId = roomData[4];
          ChatMessageAdapter.this.staffName = roomData[5];
          ChatMessageAdapter.this.num = roomData[6];
          enterRoom.onClick(paramAnonymousView);
        }
      });
      paramViewHolder.contentText.setTextColor(this.context.getResources().getColor(R.color.blue_58d6e2));
      paramViewHolder.contentText.setText(localTextMessage.getContent());
    }
  }
  
  /**
   * Binds a plain "txt" row; the avatar click opens the sender's profile.
   */
  private void bindTextItem(Message paramMessage, ViewHolder paramViewHolder)
  {
    String str = null;
    MessageContent localMessageContent = paramMessage.getContent();
    if ((localMessageContent instanceof TextMessage))
    {
      TextMessage localTextMessage = (TextMessage)localMessageContent;
      if (localTextMessage.getExtra() != null)
      {
        String str1 = null;
        try
        {
          JSONObject localJSONObject = new JSONObject(localTextMessage.getExtra());
          str1 = localJSONObject.getString("fromIcon");
          str = localJSONObject.getString("fromId");
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
        }
        if (paramMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
          this.imageLoader.DisplayImage(this.leftIconUrl, paramViewHolder.avatar, false, this.context);
        } else {
          this.imageLoader.DisplayImage(str1, paramViewHolder.avatar, false, this.context);
        }
      }
      paramViewHolder.avatar.setOnClickListener(new SenderInfoClickListener(this, str));
      paramViewHolder.contentText.setTextColor(this.context.getResources().getColor(R.color.cece_main_text_color));
      paramViewHolder.contentText.setOnClickListener(null);
      paramViewHolder.contentText.setText(localTextMessage.getContent());
    }
  }
  
  /**
   * Fallback for any dataType with no matching binder.
   */
  private void bindUnsupportedItem(Message paramMessage, ViewHolder paramViewHolder)
  {
    this.imageLoader.DisplayImage(this.leftIconUrl, paramViewHolder.avatar, false, this.context);
    paramViewHolder.contentText.setText("版本过低，此消息不能显示，请升级");
  }
  
  /**
   * Inflates a row for the message and tags it with its dataType; returns null for other contents,
   * a null extra, an unknown dataType or bad JSON.
   */
  private View createItemView(Message paramMessage)
  {
    MessageContent localMessageContent = paramMessage.getContent();
    if ((localMessageContent instanceof TextMessage))
    {
      TextMessage localTextMessage = (TextMessage)localMessageContent;
      SilentLog.i("chatr", "Extra数据:" + localTextMessage.getExtra());
      String extra = localTextMessage.getExtra();
      try
      {
        if (extra != null)
        {
          String str = new JSONObject(localTextMessage.getExtra()).getString("dataType");
          View localView;
          if (("txt".equals(str)) || ("live".equals(str)))
          {
            if (paramMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
              localView = this.inflater.inflate(R.layout.row_received_message, null);
            } else {
              localView = this.inflater.inflate(R.layout.row_sent_message, null);
            }
            localView.setTag(R.id.tag_first, str);
            return localView;
          }
          if ("chart".equals(str))
          {
            if (paramMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
              localView = this.inflater.inflate(R.layout.row_received_video, null);
            } else {
              localView = this.inflater.inflate(R.layout.row_send_video, null);
            }
            localView.setTag(R.id.tag_first, str);
            return localView;
          }
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    return null;
  }
  
  private String getDataType(Message paramMessage)
  {
    MessageContent localMessageContent = paramMessage.getContent();
    if ((localMessageContent instanceof TextMessage) && (((TextMessage)localMessageContent).getExtra() != null)) {
      try
      {
        return new JSONObject(((TextMessage)localMessageContent).getExtra()).getString("dataType");
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    return null;
  }
  
  public int getCount()
  {
    if (this.messages != null) {
      return this.messages.size();
    }
    return 0;
  }
  
  /**
   * No null check: this must only be called while getCount() is above zero.
   */
  public Object getItem(int paramInt)
  {
    return this.messages.get(paramInt);
  }
  
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  /**
   * View types: 0 and 1 for received and sent txt/live rows, 9 and 8 for received and sent chart
   * rows; anything else falls back to 0.
   */
  public int getItemViewType(int paramInt)
  {
    Message localMessage = this.messages.get(paramInt);
    MessageContent localMessageContent = localMessage.getContent();
    if ((localMessageContent instanceof TextMessage))
    {
      TextMessage localTextMessage = (TextMessage)localMessageContent;
      if (localTextMessage.getExtra() != null) {
        try
        {
          String str = new JSONObject(localTextMessage.getExtra()).getString("dataType");
          if (("txt".equals(str)) || ("live".equals(str))) {
            return localMessage.getMessageDirection() == Message.MessageDirection.RECEIVE ? 0 : 1;
          }
          if ("chart".equals(str)) {
            return localMessage.getMessageDirection() == Message.MessageDirection.RECEIVE ? 9 : 8;
          }
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
        }
      }
    }
    return 0;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Message localMessage = this.messages.get(paramInt);
    String str;
    ViewHolder localViewHolder;
    if (paramView == null)
    {
      paramView = createItemView(localMessage);
      // createItemView returns null for unsupported messages, which then use the received text row.
      if (paramView == null) {
        paramView = this.inflater.inflate(R.layout.row_received_message, null);
      }
      str = (String)paramView.getTag(R.id.tag_first);
      localViewHolder = new ViewHolder();
      if ("chart".equals(str))
      {
        if ("chart".equals(str)) {
          try
          {
            localViewHolder.avatar = ((ImageView)paramView.findViewById(R.id.iv_userhead));
            localViewHolder.videoLayout = ((LinearLayout)paramView.findViewById(R.id.video_send_rl));
            localViewHolder.contentText = ((TextView)paramView.findViewById(R.id.tv_chatcontent));
            localViewHolder.constellation = ((ImageView)paramView.findViewById(R.id.iv_constellation));
          }
          catch (Exception localException) {}
        }
      }
      else
      {
        localViewHolder.avatar = ((ImageView)paramView.findViewById(R.id.iv_userhead));
        localViewHolder.contentText = ((TextView)paramView.findViewById(R.id.tv_chatcontent));
      }
      paramView.setTag(R.id.tag_second, localViewHolder);
    }
    else
    {
      // A recycled row's layout matches via getItemViewType, but txt and live share types 0 and 1,
      // so the dataType is read from the message.
      localViewHolder = (ViewHolder)paramView.getTag(R.id.tag_second);
      str = getDataType(localMessage);
    }
    SilentLog.i("chatr", "消息dataTypr:" + str + "---");
    if ("txt".equals(str)) {
      bindTextItem(localMessage, localViewHolder);
    } else if ("chart".equals(str)) {
      bindChartItem(localMessage, localViewHolder, paramInt);
    } else if ("live".equals(str)) {
      bindLiveItem(localMessage, localViewHolder, paramView);
    } else {
      bindUnsupportedItem(localMessage, localViewHolder);
    }
    TextView localTextView = (TextView)paramView.findViewById(R.id.timestamp);
    // The first row always shows its time; later rows hide it when close enough to the previous
    // message's send time.
    if (paramInt == 0)
    {
      localTextView.setText(DateUtil.getTimestampString(new Date(localMessage.getSentTime())));
      localTextView.setVisibility(View.VISIBLE);
    }
    else if (DateUtil.isCloseEnough(localMessage.getReceivedTime(), this.messages.get(paramInt - 1).getSentTime()))
    {
      localTextView.setVisibility(View.GONE);
    }
    else
    {
      localTextView.setText(DateUtil.getTimestampString(new Date(localMessage.getSentTime())));
      localTextView.setVisibility(View.VISIBLE);
    }
    return paramView;
  }
  
  public int getViewTypeCount()
  {
    // Must exceed the largest view type returned (9); 15 leaves spare slots.
    return 15;
  }
  
  public void setLeftIcon(String paramString)
  {
    this.leftIconUrl = paramString;
    notifyDataSetChanged();
  }
  
  /**
   * With the flag true, the page is prepended, as for history; otherwise the list is replaced by
   * the given list itself. A null list is ignored.
   */
  public void setMessageDataList(List<Message> paramList, boolean paramBoolean)
  {
    if (paramList == null) {
      return;
    }
    if (this.messages == null) {
      this.messages = new ArrayList();
    }
    if (paramBoolean)
    {
      this.messages.addAll(0, paramList);
      notifyDataSetChanged();
      return;
    }
    this.messages = paramList;
    notifyDataSetChanged();
  }
  
  class ViewHolder
  {
    private ImageView avatar;
    private ImageView constellation;
    private TextView contentText;
    LinearLayout videoLayout;
    
    private ViewHolder() {}
  }
}
