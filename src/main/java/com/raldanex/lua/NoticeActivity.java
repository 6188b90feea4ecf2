/*
 * Splash screen that shows the notice layout and, 2500 ms later, starts AppActivity and finishes
 * itself. The delayed task runs through a Handler created with this activity. onStop cancels it,
 * and onRestart posts it again with the full delay. A launch that only brings the task to the
 * front finishes at once without showing anything.
 */
package com.raldanex.lua;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.uc.gamesdk.demo.R;

public class NoticeActivity extends Activity {

	private final Handler handler = new Handler();
	private Runnable openMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		}
		else {
			// 窗口像素格式
            getWindow().setFormat(PixelFormat.RGBA_8888);
            
            // 开启抖动
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

	        setContentView(R.layout.activity_notice);
	        
	        openMain = new Runnable() {
	            @Override
	            public void run() {
	                // 跳转到主界面
	                Intent mainIntent = new Intent(NoticeActivity.this, AppActivity.class);
	                NoticeActivity.this.startActivity(mainIntent);
	                NoticeActivity.this.finish();
	            }
	        };
	        // Posted only on a genuine launch; openMain stays null for a duplicate instance.
	        handler.postDelayed(openMain, 2500);
		}
	}

	/** Leaving the splash holds the game back; coming back waits the full delay again. */
	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacks(openMain);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		handler.postDelayed(openMain, 2500);
	}
	
    /**
     * 接收物理回退键重写点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Both branches return false without calling super, so every key, including back, is
            // reported as unhandled.
            if (keyCode == KeyEvent.KEYCODE_BACK)  {
                    // 按钮被点击的处理代码
                    System.out.println("LoadActivity onKeyDown");
                    return false;
            }else{
                    return false;
            }

    }
}
