/*
 * Loads images into ImageView widgets by URL, with one shared loader per display mode.
 * DisplayImage records the URL last requested for each view and tries the memory or disk copy. On
 * a miss it queues a LoadImageTask on a five-thread pool, which reads the disk or downloads the
 * file and saves raw, scaled and shaped copies. It then posts a ShowImageTask to the view's
 * activity. Both tasks check viewUrls first and drop their result if the view has since been given
 * another URL. showImage applies the mode's shaping just before display.
 */
package com.valrato.cc.cache2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valrato.cc.util.CommonUtils2;
import com.valrato.cc.util.ImageUtils;
import com.valrato.cecelib.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader{
	public static final String MODE_GENERAL = "general";
	public static final String MODE_ROUND = "round";
	public static final String MODE_MASK = "mask";
	public static final String MODE_ROUND_STROKE = "round_stroke";
	public static final String MODE_MATCH_SCREEN = "Match_Screen";
	static String DEBUG_TAG = "debug the circle";
	
	public static String LOG_TAG = "imageLoader";
	/**
	 * Target edge length in pixels for decodeSampledBitmap; larger images are decoded at a
	 * power-of-two reduction.
	 */
	private static final int MAX_SAMPLE_SIZE = 150;
	// in-memory cache of shaped bitmaps
	private MemoryCache memoryCache = new MemoryCache();

	private FileCache fileCache;
	/**
	 * Holds the newest URL for each view; pool threads read it while the UI thread writes it,
	 * hence the synchronized wrapper, and weak keys let dropped views be collected.
	 */
	private Map<ImageView, String> viewUrls = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executor;

	private static Map<String, ImageLoader> imageLoaders = new HashMap<String, ImageLoader>();

	private ImageLoader(Context context){
		fileCache = new AppFileCache(context);
		// At most five loads run at once; further tasks wait in the pool's queue.
		executor = Executors.newFixedThreadPool(5);
	}
	
	// bottom overlay drawn onto images in mask mode
	public Bitmap maskBitmap=null;
	private Context context;
	private String mode;
	/**
	 * Shapes the bitmap by this loader's mode before setting it; a mode string not matched below
	 * shows the bitmap unchanged.
	 */
	public void showImage(ImageView imgView, Bitmap mBitmap){
		if(mode.equals(MODE_MASK)){
			// Draws maskBitmap over the bottom of the image, then rounds the combined result.
			imgView.setImageBitmap(ImageUtils.toRoundBitmap(ImageUtils.doodleInBottom(mBitmap, maskBitmap)));
		}else if(mode.equals(MODE_ROUND)){
			mBitmap = ImageUtils.toRoundBitmap(mBitmap);
			imgView.setImageBitmap(mBitmap);
		}else if(mode.equals(MODE_ROUND_STROKE)){
			mBitmap = ImageUtils.toRoundBitmapWithStroke(mBitmap, context);
			imgView.setImageBitmap(mBitmap);
		}else if(mode.equals(MODE_MATCH_SCREEN)){
			//原始图片宽度
			int delt  = mBitmap.getWidth();
			int delt2  = mBitmap.getHeight();
			WindowManager wm = (WindowManager) context
			        .getSystemService(Context.WINDOW_SERVICE);
	         int width = wm.getDefaultDisplay().getWidth();
	         // Fits the display width and keeps the aspect ratio: a 540-pixel-wide image on a
	         // 1080-pixel display gets scale 2.0, so its height doubles too.
	         float scale = (float)width/(float)delt;
	         Matrix matrix = new Matrix();
	         matrix.postScale(scale, scale);
	        Bitmap newBitmap=  Bitmap.createBitmap(mBitmap, 0, 0, delt, delt2, matrix, true);
			imgView.setImageBitmap(newBitmap);
		}else{
			imgView.setImageBitmap(mBitmap);
		}
		
	}
	/**
	 * Creates the loader for a mode on first use; the context given on that first call is the one
	 * kept for every later call with the same mode.
	 */
	public static ImageLoader getImageLoader(String mode, Context context){
		if(!imageLoaders.containsKey(mode)){
			ImageLoader imageLoader = new ImageLoader(context);
			imageLoader.mode = mode;
			imageLoader.context = context;
			if(mode.equals(MODE_MASK)){
				//获取底部图片
				imageLoader.maskBitmap = ImageUtils.getARectBitmap(CommonUtils2.dip2px(context, 320), CommonUtils2.dip2px(context, 40), context.getResources().getColor(R.color.blue1_new_cece));
			}
			imageLoaders.put(mode, imageLoader);
			Log.i("VALRATO", "init image loader for " + mode);
		}else{
			Log.i("VALRATO", "get image loader from map for " + mode);
		}
		return imageLoaders.get(mode);
	}

	/**
	 * Passes useOriginalCache as true, so the lookup reads the raw file copy and skips the memory
	 * cache.
	 */
	public ImageView DisplayImage(String url, ImageView imageView, Context context, boolean useShapeImage){
		return DisplayImage(url, imageView, false, context, true, true, null,useShapeImage);
	}
	
	/**
	 * Calls the full overload with both cache flags and useShapeImage set to true.
	 */
	public ImageView DisplayImage(String url, ImageView imageView, boolean onlyCache, Context context,String action,float[] pointArray){
		return DisplayImage(url, imageView, onlyCache, context, true, true, action,true);
	}
	
	public ImageView DisplayImage(String url, ImageView imageView, boolean onlyCache, Context context,String action){
		return DisplayImage(url, imageView, onlyCache, context, action, null);
		
	}
	public ImageView DisplayImage(String url, ImageView imageView, boolean onlyCache,
			Context context){
		return DisplayImage(url, imageView, onlyCache, context, null);
	}

	public ImageView DisplayImage(String url, ImageView imageView, boolean onlyCache,
			Context context, boolean useOriginalCache, boolean useShapeCache, String action, boolean useShapeImage){
		if(url!=null&&url.startsWith("sys://")){
		}
		// Stored before any lookup, so a task still running for an earlier URL on this view finds
		// itself stale and does not display.
		viewUrls.put(imageView, url);
		
		ImageRequest imageRequst = new ImageRequest(url, imageView);

		Bitmap bmp = null;
		// With useOriginalCache the raw download is read from disk; otherwise the shaped copy is
		// tried in memory when either shape flag is set, then on disk.
		if(useOriginalCache){//use origin image when useOriginalCache true
			bmp = getBitmapFromFile(imageRequst.fileName, context);
		}else{
			if(useShapeCache||useShapeImage)//try the in-memory cache of shaped images
				bmp = memoryCache.get(imageRequst.shapeFileName);
			if(null == bmp){//fall back to the shaped image saved on disk
				bmp = getBitmapFromFile(imageRequst.shapeFileName, context);
			}
		}
		// A hit is shown at once on the calling thread; a miss with onlyCache true leaves the view
		// as it is and queues nothing.
		if(null != bmp)
			showImage(imageView, bmp);
		else if(!onlyCache)
			loadInBackground(url, imageView, context, useOriginalCache, action, useShapeCache, useShapeImage);
		return imageView;
	}

	/**
	 * 保存图片到指定路径
	 * 
	 * @param bitmap
	 * @param filePath
	 * @return true if the bitmap was compressed and written, false otherwise
	 */
	static boolean saveBitmap(Bitmap bitmap, String filePath) {
		// Writes PNG, for which Android ignores the quality value of 60; returns false when the
		// file cannot be opened or the flush or close fails.
		boolean bool = true;
		OutputStream outStream = null;
		Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.PNG;
		try {
			outStream = new FileOutputStream(filePath);
		} catch (FileNotFoundException e) {
			Log.e(LOG_TAG, "DisplayImage error", e);
			return false;
		}
		Log.i(LOG_TAG, "-保存文件---");
		bool = bitmap.compress(mFormat, 60, outStream);
		try {
			outStream.flush();
			outStream.close();
		} catch (IOException e) {
			Log.e(LOG_TAG, "DisplayImage error", e);
			bool = false;
		}
		return bool;
	}
	
	private void loadInBackground(String url, ImageView imageView, Context context, boolean useOriginalCache, String action, boolean useShapeCache, boolean useShapeImage){
		
		// Builds a new request so the task carries the URL and view from this moment, for
		// isRequestStale to compare later.
		ImageRequest imageRequst = new ImageRequest(url, imageView);
		executor.submit(new LoadImageTask(imageRequst, context, useOriginalCache, action, useShapeCache, useShapeImage));
	}

	/**
	 * The url argument here is a cache file name from ImageRequest; returns null if that file is
	 * missing or does not decode.
	 */
	public Bitmap getBitmapFromFile(String url, Context context){
		File f = fileCache.getFile(url, context);
		Log.i("ImageLoader", url);
		// from disk cache
		Bitmap b = null;
		if(f != null && f.exists()){
			b = decodeSampledBitmap(f);
		}
		return b == null ? null : b;
	}

	/**
	 * Runs on a pool thread: gets the bitmap from disk or the network, then posts it to the view's
	 * activity.
	 */
	class LoadImageTask implements Runnable{
		ImageRequest request;
		Context context;
		/**
		 * Defaults used when the shorter constructors leave a field unset.
		 */
		String action = Defaults.ACTION;
		boolean useOriginalCache = true;//true:get original image from cache/local/net  false: get the image with shape
		boolean useShapeCache = true;//true: get bitmap with shape from cache if cache exist
		boolean useShapeImage = true;//true: use bitmap with shape  , false: use original image
		public LoadImageTask(ImageRequest request, Context context){
			this.request = request;
			this.context = context;
		}
		
		public LoadImageTask(ImageRequest request, Context context, String action){
			this(request, context);
			this.action = action;
		}
		
		public LoadImageTask(ImageRequest request, Context context, boolean useOriginalCache, String action, boolean useShapeCache, boolean useShapeImage){
			this(request, context, action);
			this.useOriginalCache = useOriginalCache;
			this.useShapeCache = useShapeCache;
			this.useShapeImage = useShapeImage;
		}

		@Override
		public void run(){
			// Skips all work if the view has been given a different URL since this request was
			// queued.
			if(isRequestStale(request))
				return;
			Bitmap bmp = loadBitmap(request.url, context);
			
			final ShowImageTask imagemTask = new ShowImageTask(bmp, request);
			// The view's context must be an Activity, or this cast throws.
			Activity a = (Activity) request.imageView.getContext();
			a.runOnUiThread(imagemTask);
		}

		private Bitmap loadBitmap(String url, Context context){
			File f = null;
			// Checks either the raw or the shaped disk copy, depending on useOriginalCache; a
			// decoded hit returns with no network access.
			if(useOriginalCache)
				f = fileCache.getFile(request.fileName, context);
			else
				f = fileCache.getFile(request.shapeFileName, context);
			Log.i("ImageLoader", url);
			// from disk cache
			Bitmap b = null;
			if(f != null && f.exists()){
				b = decodeSampledBitmap(f);
			}
			if(b != null)
				return b;

			try{
				// from web
				Bitmap bitmap = null;
				URL imgUrl = new URL(url);
				
				HttpURLConnection conn = (HttpURLConnection) imgUrl
						.openConnection();
				// Connect and read each give up after 30 seconds, which ends in the placeholder
				// path below.
				conn.setConnectTimeout(30000);
			    conn.setReadTimeout(30000);
				// follow HTTP redirects
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();
				// The raw bytes go to disk first so decodeSampledBitmap can read bounds and then
				// pixels from the same file.
				OutputStream os = new FileOutputStream(fileCache.getFile(request.fileName, context));
				CopyStream(is, os);
				os.close();
				bitmap = decodeSampledBitmap(fileCache.getFile(request.fileName, context));
				Log.i(url, "-缩放处理---");
				// ScaleImage returns its input, so the scaled copy holds the same pixels as the
				// decoded bitmap.
				bitmap = ScaleImage(bitmap);
				if(bitmap != null){
					AppFileCache afc = new AppFileCache(context);
					saveBitmap(bitmap, afc.getSavePath(request.scaledFileName, context));
				}else{
					Log.e(LOG_TAG, "can not load image from " + url);
				}
				//切去多余图片
				Log.i(url, "-外形处理---");
				// Shapes with this task's action; the shaped file saved next is what later
				// non-original lookups read.
				bitmap = ImageUtils.getBitMapOfImage(bitmap, action);
				saveBitmap(bitmap, new AppFileCache(context).getSavePath(request.shapeFileName, context));
				return bitmap;
			}catch(Exception ex){
				b = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo);
				return b;
			}
		}

		
		/**
		 * Returns the bitmap unchanged; it sits between decoding and saving the scaled copy.
		 */
		public Bitmap ScaleImage(Bitmap bitmap){
			return bitmap;
		}
	}

	/**
	 * Runs on the UI thread and checks staleness again, because the view may have been given
	 * another URL while loading; a null bitmap is ignored.
	 */
	class ShowImageTask implements Runnable{
		Bitmap bitmap;
		ImageRequest request;

		public ShowImageTask(Bitmap b, ImageRequest request){
			bitmap = b;
			this.request = request;
		}

		public void run(){
			if(isRequestStale(request))
				return;
			if(bitmap != null)
				showImage(request.imageView, bitmap);
			 
		}
	}

	/**
	 * Decodes in two passes, bounds first and then pixels with a power-of-two inSampleSize that
	 * brings the larger side near MAX_SAMPLE_SIZE; returns null on I/O errors or undecodable data.
	 */
	private Bitmap decodeSampledBitmap(File f){
		Bitmap bmp = null;
		FileInputStream in = null;
		try{
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			in = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(in,
					null, o);
			// The first pass consumed this stream, so the file is reopened for the pixel pass.
			in.close();
			// Find the correct scale value. It should be the power of 2.

			int scale = 1;
			if(o.outHeight > MAX_SAMPLE_SIZE || o.outWidth > MAX_SAMPLE_SIZE){
				// For 1200 by 800: 150/1200 is 0.125, and log(0.125)/log(0.5) is 3, so scale is 8
				// and the result is 150 by 100; for a 400-pixel side the exponent rounds from 1.42
				// to 1, giving scale 2 and 200 pixels.
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(MAX_SAMPLE_SIZE
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			bmp = BitmapFactory.decodeStream(in, null, o2);
		}
		catch(IOException ex){
			Log.d(LOG_TAG, " decodefile error ", ex);
		}
		finally{
			if(in != null){
				try{
					in.close();
				}catch(IOException e){
					Log.d(LOG_TAG, " decodefile close error ", e);
				}
			}
		}
		return bmp;
	}

	/**
	 * Stale when the view has no entry or now maps to another URL; a request whose URL is null
	 * counts as stale too, since its stored value is null.
	 */
	boolean isRequestStale(ImageRequest request){
		String url = viewUrls.get(request.imageView);
		if(url == null || !(url.equals(request.url)))
			return true;
		return false;
	}

	/**
	 * Derives three cache names from one URL using the two parts from getFileNameParam, with the
	 * suffix placed between them: for parts "photo" and ".jpg", these are "photo.jpg",
	 * "photo_scale.jpg" and "photo_shape_scale.jpg".
	 */
	private class ImageRequest{
		public ImageView imageView;
		public String url;
		public String fileName;
		public String scaledFileName;
		public String shapeFileName;
		
		public ImageRequest(String url, ImageView imageView){
			this.url = url;
			this.imageView = imageView;
			String[] arr = ImageUtils.getFileNameParam(url);
			fileName = arr[0] + arr[1];
			scaledFileName = arr[0]+"_scale"+arr[1];
			shapeFileName=arr[0]+"_shape_scale"+arr[1];
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; exceptions are logged and swallowed, so
	 * the caller is not told of a partial copy, and neither stream is closed here.
	 */
	public static void CopyStream(InputStream is, OutputStream os){
		final int buffer_size = 1024;
		try{
			byte[] bytes = new byte[buffer_size];
			while(true){
				int count = is.read(bytes, 0, buffer_size);
				if(count == -1)
					break;
				os.write(bytes, 0, count);
			}
		}catch(Exception ex){
			Log.e("", "CopyStream catch Exception...");
		}
	}
}
