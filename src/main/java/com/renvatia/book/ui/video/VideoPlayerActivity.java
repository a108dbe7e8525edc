/*
 * Plays one fixed network video in a looping player view as soon as the activity opens. startUI
 * launches the activity. onCreate inflates the layout, finds the player view and calls initVideo,
 * which builds the data source, sets it on the player and starts playback. Pausing the activity
 * releases every player, and Back goes to the player first.
 */
package com.renvatia.book.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.frame.baselibrary.ui.BaseActivity;
import com.renvatia.book.R;

import java.util.LinkedHashMap;

public class VideoPlayerActivity extends BaseActivity {

    MyJzvdStd myJzvdStd;
    String videoUrl = "http://7xjmzj.com1.z0.glb.clouddn.com/20171026175005_JObCxCE2.mp4";

    public static void startUI(Context context) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        myJzvdStd = findViewById(R.id.jz_video);
        initVideo();

    }

    private void initVideo() {
        // Insertion order is kept, so index 0 below picks the first entry, 标清; both entries point
        // to the same URL.
        LinkedHashMap videoMaps = new LinkedHashMap<>();
        videoMaps.put("标清", videoUrl);//网络视频地址
        videoMaps.put("普清", videoUrl);

        JZDataSource jzDataSource = new JZDataSource(videoMaps, "");
        jzDataSource.looping = true;//循环播放
        jzDataSource.currentUrlIndex = 0;
        jzDataSource.headerMap.put("key", "value");//给视频添加的http header

        myJzvdStd.setUp(jzDataSource, 0);
        myJzvdStd.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here means playback does not continue after the screen is left, even if the
        // activity later resumes.
        Jzvd.releaseAllVideos();//退出界面释放视频
    }

    @Override
    public void onBackPressed() {
        // When the player library reports that it handled Back, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
