/*
 * Captures camera preview frames, crops and rotates each into an outWidth×outHeight I420 frame,
 * and passes it to a local HDVideoPlayer preview and to a registered callback with a microsecond
 * timestamp. A single shared instance is used: startRecord opens the camera, and 100 ms later run
 * binds the preview surface, configures the camera and starts the player. Both setup paths, and
 * the camera switch through facingChanged, store the sensor orientation that cutFrame uses to
 * choose its rotation. stopRecord releases the camera and stops the player once a surface holder
 * is set.
 */
package hd.hdmedia;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class HDVideoRecorder implements Camera.PreviewCallback ,Runnable {
    private ScheduledExecutorService recordScheduler;

    private SurfaceHolder holder;
    private SurfaceView preView;
    private Camera _camera;      //摄像头对象
    private HDVideoPlayer _previewPlay;
    private HDVideoRecordDataCallback _callback;

    /**
     * -1 means no frame yet this session; the first preview frame sets it and timestamps count
     * from there.
     */
    private long startTime ;
    private long lastTime;
    private long lastTimeS;
    private int fps;
    private int fpsC;

    private long frameCount;

    protected int videoRawHeight = 480;    //视频原始高度
    protected int videoRawWidth = 640;    //视频原始宽度
    protected int xPos = 0;         //裁剪区域左上角x坐标
    protected int yPos = 0;         //裁剪区域左上角y坐标
    /**
     * The crop origin (xPos, yPos) and this size are in output coordinates and must fit the
     * rotated raw frame: at 0 or 180 degrees xPos+outWidth ≤ videoRawWidth and yPos+outHeight ≤
     * videoRawHeight, at 90 or 270 the raw sizes swap, e.g. 480 ≤ 480 and 360 ≤ 640 with the
     * defaults. xPos and yPos must be even so chroma offsets land on whole V,U pairs.
     */
    protected int outWidth = 480;
    protected int outHeight = 360;

    /**
     * Holds CameraInfo.orientation, the sensor angle, which cutFrame matches against 0, 90, 180
     * and 270.
     */
    private int currentOrientation = 0; //当前屏幕旋转角度 (图像需要旋转回去)

    private boolean flashOn ;
    private int currentFacing; //当前摄像头 0,1

    private int isRecording ; // 0 av not working; 1 av working; 2 av working and restart when open camera;

    private static final HDVideoRecorder _hdvideoRecorder = new HDVideoRecorder();

    private HDVideoRecorder(){
        super();
        startTime = -1;
        isRecording = 0 ;
        flashOn = false;
        currentFacing = 0;
    }

    public static HDVideoRecorder getInstance(){
        return _hdvideoRecorder;
    }

    /**
     * Runs once on recordScheduler; moving state 2 to 1 makes setup happen once per startRecord.
     * Each step has its own try, so a failed camera setup still lets the player start.
     */
    @Override public void run() {
        if( isRecording == 2){
            isRecording = 1;
            holder = preView.getHolder();
            try {
                initCamera(holder);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                _previewPlay.startPlay();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Camera.open without an index opens the first back-facing camera, returning null if there is
     * none, and throws if the camera is in use; surface binding is left to run 100 ms later.
     */
    public void startRecord(SurfaceView sv,HDVideoPlayer hdVideoPlayer) throws Exception{
        isRecording = 2;
        preView = sv;
        _previewPlay = hdVideoPlayer;
        startTime = -1;
        recordScheduler =Executors.newScheduledThreadPool(1);
        _camera = Camera.open();		//开启相机
        Log.i("Camera", "surface open");
        recordScheduler.schedule(HDVideoRecorder.this, 100 , TimeUnit.MILLISECONDS);
    }

    /**
     * Needs a holder from run or setSurface; without one it switches nothing and returns 0, the
     * same value as CAMERA_FACING_BACK.
     */
    protected int changeCameraFacing() throws Exception{
        if(holder!=null){
            if(currentFacing==Camera.CameraInfo.CAMERA_FACING_BACK){
                currentFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
            else{
                currentFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            facingChanged(holder,currentFacing);
            return currentFacing;
        }
        return 0;
    }

    /**
     * Does nothing while holder is null; clearing it makes later changeCameraFacing and stopRecord
     * calls no-ops until a new holder is set.
     */
    public void stopRecord(){
        if(holder != null){
            isRecording = 0;
            stopCamera();
            holder = null;
            _previewPlay.stopPlay();
        }
    }

    /**
     * The torch is turned on only while the back camera is selected; turning it off works with
     * either, and with no open camera nothing changes.
     */
    protected void changeFlash(){
        if(_camera!=null) {
            if(flashOn){
                Camera.Parameters params = _camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                _camera.setParameters(params);
                flashOn = false;
            }
            else{
                if(currentFacing==Camera.CameraInfo.CAMERA_FACING_BACK) {
                    Camera.Parameters params = _camera.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    _camera.setParameters(params);
                    flashOn = true;
                }
            }
        }
    }


    public void setDataCallback(HDVideoRecordDataCallback callback){
        _callback = callback;
    }

    public void setSurface(SurfaceView sv){
        holder = sv.getHolder();
    }

    /**
     * 初始化摄像头
     * @param holder
     * @throws java.io.IOException
     */
    private void initCamera(SurfaceHolder holder) throws IOException {
        _camera.setPreviewDisplay(holder);//通过surfaceview显示取景画面
        Camera.Parameters parameters = _camera.getParameters();
        List<Integer> supFormat = parameters.getSupportedPreviewFormats();
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<int[]> sup2 = parameters.getSupportedPreviewFpsRange();
        List<Camera.Size> sup3 = parameters.getSupportedPreviewSizes();
        parameters.getSupportedPictureSizes();
        parameters.getSupportedVideoSizes();

        // print camera supported list
        Log.i("wz-videoRecord","sup preview formates:"+ supFormat.toString());
        Log.i("wz-videoRecord","sup preview fps : "+ sup2.toString());
        Log.i("wz-videoRecord","sup preview size : "+ sup3.toString());

        // set preview size
        parameters.setPreviewSize(videoRawWidth, videoRawHeight);

        // Camera.setParameters throws a RuntimeException if any value, such as this focus mode or
        // the 640×480 preview size, is unsupported.
        parameters.setFocusMode("continuous-picture");

        _camera.setParameters(parameters);
        _camera.setPreviewCallback(this); // 设置回调的类

        int cameraCount =Camera.getNumberOfCameras();//得到摄像头的个数
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // The orientation is read from the first back-facing camera, the same one the no-argument
        // Camera.open in startRecord opens.
        int i = 0;
        for(;i < cameraCount; i++){
            Camera.getCameraInfo(i, cameraInfo);//得到每一个摄像头的信息
            if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
                break;
            }
        }
        // no back camera found: fall back to the first camera
        if(i >= cameraCount){
            i = 0;
        }
        Camera.getCameraInfo(i, cameraInfo);
        // The sensor angle drives cutFrame's rotation of callback frames; setDisplayOrientation
        // below only turns the on-screen preview.
        currentOrientation = cameraInfo.orientation;
        // Device rotation is taken as 0. Front: (360 - orientation % 360) % 360, so 270 gives 90,
        // inverted because the front preview is mirrored; back: the orientation itself, so 90
        // gives 90.
        int displayOrientation = 0;
        if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
            displayOrientation = (360 - (cameraInfo.orientation + displayOrientation) % 360) % 360;
        }else{
            displayOrientation = (cameraInfo.orientation - displayOrientation + 360) % 360;
        }
        _camera.setDisplayOrientation(displayOrientation);
        _camera.startPreview();//开始预览
    }

    /**
     * Reopens the camera with the given facing and restarts the preview.
     */
    protected void facingChanged(SurfaceHolder holder,int frontORbackFacing) throws Exception{
        // After this _camera is null until the loop below opens a camera with the requested
        // facing; if none matches it stays null.
        stopCamera();
        int cameraCount =Camera.getNumberOfCameras();//得到摄像头的个数
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for(int i = 0;i < cameraCount; i++){
            Camera.getCameraInfo(i, cameraInfo);//得到每一个摄像头的信息
            if(cameraInfo.facing == frontORbackFacing){
                _camera =Camera.open(i);		//开启相机
                break;
            }
        }
        try{
            _camera.setPreviewDisplay(holder);//通过surfaceview显示取景画面
        }catch(Exception e){
            throw e;
        }

        Camera.Parameters parameters = _camera.getParameters();
        List<Integer> supFormat = parameters.getSupportedPreviewFormats();
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<int[]> sup2 = parameters.getSupportedPreviewFpsRange();
        List<Camera.Size> sup3 = parameters.getSupportedPreviewSizes();
        parameters.getSupportedPictureSizes();
        parameters.getSupportedVideoSizes();

        // print camera supported list
        Log.i("wz-videoRecord","sup preview formates:"+ supFormat.toString());
        Log.i("wz-videoRecord","sup preview fps : "+ sup2.toString());
        Log.i("wz-videoRecord","sup preview size : "+ sup3.toString());

        // set preview size
        parameters.setPreviewSize(videoRawWidth, videoRawHeight);

        // Here continuous-picture focus is set only for the back camera, while initCamera sets it
        // without checking the facing.
        if(frontORbackFacing == Camera.CameraInfo.CAMERA_FACING_BACK)
            parameters.setFocusMode("continuous-picture");

        _camera.setParameters(parameters);
        _camera.setPreviewCallback(this); // 设置回调的类


        int cameraCount2 =Camera.getNumberOfCameras();//得到摄像头的个数
        Camera.CameraInfo cameraInfo2 = new Camera.CameraInfo();
        int i = 0;
        for(;i < cameraCount2; i++){
            Camera.getCameraInfo(i, cameraInfo2);//得到每一个摄像头的信息
            if(cameraInfo2.facing == frontORbackFacing){
                break;
            }
        }
        // no matching camera found: fall back to the first camera
        if(i >= cameraCount2){
            i = 0;
        }
        Camera.getCameraInfo(i, cameraInfo2);
        currentOrientation = cameraInfo2.orientation;
        int displayOrientation = 0;
        if(cameraInfo2.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
            displayOrientation = (360 - (cameraInfo2.orientation + displayOrientation) % 360) % 360;
        }else{
            displayOrientation = (cameraInfo2.orientation - displayOrientation + 360) % 360;
        }
        _camera.setDisplayOrientation(displayOrientation);
        _camera.startPreview();//开始预览
    }


    /**
     * 停止摄像头预览
     */
    private void stopCamera(){
        if(_camera != null){
            // The callback is cleared first so no frame reaches onPreviewFrame while the camera is
            // stopped and released.
            _camera.setPreviewCallback(null);
            _camera.stopPreview();
            _camera.lock();
            _camera.release();
        }
        _camera = null;
    }

    /**
     * Receives each NV21 preview frame of videoRawWidth×videoRawHeight once initCamera or
     * facingChanged has registered this object.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        long currentTime = System.currentTimeMillis();
        if(startTime<0)
            startTime = currentTime;
        // Milliseconds since the first frame times 1000, i.e. microseconds: a frame 40 ms after
        // the first gets 40000, the first gets 0.
        long timesamp = (currentTime - startTime) * 1000;

        // The result is outWidth×outHeight×1.5 bytes, 259200 for 480×360; the player's video loop
        // drops frames of any other length. The preview gets timestamp 0, the callback the real
        // one, and both get the same array.
        byte[] bbs = cutFrame(data);

        if (_previewPlay !=null) {
            _previewPlay.pushVideo(bbs,0);
        }

        if(_callback!=null){
            _callback.videoRecordDataCallback(bbs,timesamp);
        }

    }


    /**
     * Converts NV21, a full Y plane followed by half-resolution rows of interleaved V,U pairs,
     * into planar I420: Y, then all U, then all V. currentOrientation picks the clockwise
     * rotation; any other value leaves the array all zeros, which is still returned.
     */
    private byte[] cutFrame(byte[] src){
        byte[] bbs = new byte[(int)(outHeight*outWidth*1.5)]; //yuv4:2:0 : u = v = y/4;
        switch (currentOrientation) {
            case 0:
                for (int i = 0; i < outHeight; i++) {
                    System.arraycopy(src, (i + yPos) * videoRawWidth + xPos, bbs, i * outWidth, outWidth);
                }
                // Each NV21 chroma row is videoRawWidth bytes of V,U pairs, so byte 2j+1 is U and
                // 2j is V; U fills the quarter plane at outHeight*outWidth and V the one at 5/4 of
                // that.
                for (int i = 0; i < outHeight / 2; i++) {
                    for (int j = 0; j < outWidth / 2; j++) {
                        bbs[outHeight * outWidth + i * outWidth / 2 + j] = src[videoRawWidth * videoRawHeight
                                + (i + yPos / 2) * videoRawWidth + 2 * j + 1 + xPos];
                        bbs[outHeight * outWidth * 5 / 4 + i * outWidth / 2 + j] = src[videoRawWidth * videoRawHeight
                                + (i + yPos / 2) * videoRawWidth + 2 * j + xPos];
                    }
                }
                break;
            case 90:
                // Clockwise 90: output row i is source column yPos+i and output column j walks
                // source rows upward from videoRawHeight-xPos-1, so with a zero origin output
                // (0,0) is source (479, 0), the bottom-left pixel.
                for (int i = 0; i < outHeight; i++) {
                    for (int j = 0; j < outWidth; j++) {
                        bbs[i * outWidth + j] = src[(videoRawHeight-xPos-j-1) * videoRawWidth + (yPos + i)];
                    }
                }
                // Same rotation on the half-size chroma grid, reading pair column i+yPos/2 from
                // the bottom pair row upward; U is the odd byte, V the even.
                for (int i = 0; i < outHeight / 2; i++) {
                    for (int j = 0; j < outWidth / 2; j++) {
                        bbs[outHeight * outWidth + i * outWidth / 2 + j] = src[videoRawWidth * videoRawHeight
                                + (videoRawHeight/2 - xPos/2 -j -1) * videoRawWidth + 2 * i + 1 + yPos];
                        bbs[outHeight * outWidth * 5 / 4 + i * outWidth / 2 + j] = src[videoRawWidth * videoRawHeight
                                + (videoRawHeight/2 - xPos/2 -j -1) * videoRawWidth + 2 * i  + yPos];
                    }
                }
                break;
            case 180:
                // Both axes reversed: with a zero origin output (0,0) is source (479, 639), the
                // last pixel.
                for (int i = 0; i < outHeight; i++) {
                    for (int j = 0; j < outWidth; j++) {
                        bbs[i * outWidth + j] = src[(videoRawHeight - yPos - i-1) * videoRawWidth + (videoRawWidth - xPos-1 - j)];
                     }
                }
                // Pairs are read from the right: videoRawWidth - xPos - 2j - 1 is the odd U byte
                // and videoRawWidth - xPos - 2j - 2 the even V byte of the same pair.
                for (int i = 0; i < outHeight / 2; i++) {
                    for (int j = 0; j < outWidth / 2; j++) {
                        bbs[outHeight * outWidth + i * outWidth / 2 + j] = src[videoRawWidth * videoRawHeight
                                + (videoRawHeight/2 - yPos/2 - i -1) *videoRawWidth + (videoRawWidth - xPos - 2 * j - 1)];
                        bbs[outHeight * outWidth * 5 / 4 + i * outWidth / 2 + j] = src[videoRawWidth * videoRawHeight
                                + (videoRawHeight/2 - yPos/2 -i -1)*videoRawWidth + (videoRawWidth - xPos - 2 * j - 2)];
                     }
                }
                break;
            case 270:
                // Clockwise 270: output row i is source column videoRawWidth-yPos-i-1 and output
                // column j is source row xPos+j, so with a zero origin output (0,0) is source (0,
                // 639), the top-right pixel.
                for (int i = 0; i < outHeight; i++) {
                    for (int j=0;j<outWidth;j++){
                        bbs[i * outWidth+j] =src[(xPos + j) * videoRawWidth + ((videoRawWidth -yPos -i -1))];
                    }
                }
                for (int i = 0; i < outHeight / 2; i++) {
                    for (int j = 0; j < outWidth / 2; j++) {
                        bbs[outHeight * outWidth + i * outWidth / 2 + j] = src[videoRawWidth * videoRawHeight
                                + (xPos / 2 +j)*videoRawWidth + (videoRawWidth - yPos - 2 * i - 1 )];
                        bbs[outHeight * outWidth * 5 / 4 + i * outWidth / 2 + j] = src[videoRawWidth * videoRawHeight
                                + (xPos / 2 +j)*videoRawWidth + (videoRawWidth - yPos - 2 * i - 2)];
                    }
                }
                break;
            default:
                Log.e("wz-cutFrame","currentOrientation is err value :" + currentOrientation);
                break;
        }
        return bbs;
    }



    /**
     * The second argument receives onPreviewFrame's microsecond timestamp, and data is the I420
     * frame from cutFrame.
     */
    public interface HDVideoRecordDataCallback {
        void videoRecordDataCallback(byte[] data, long sec);
    }
}
