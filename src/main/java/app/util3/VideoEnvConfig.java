package app.util3;

import android.content.Context;

public class VideoEnvConfig {

    private int env;//当前所使用环境

    private Context context = AppContext.getApplication();

    /**
     * The choice is also saved under "video_env".
     */
    public void setEnv(int env){
        this.env = env;
        SpUtils.putInt(context,"video_env",env);
    }



}
