/*
 * Opens DuTriggerADActivity as soon as the icon is pressed, after reporting "tic". The icon's pid
 * is passed in a bundle stored under the "bundle" extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.seldazo.ad.DuTriggerADActivity;
import com.seldazo.view.TriggerIconView;

// 按下图标时打开广告页面
public class IconTouchListener implements View.OnTouchListener {

    final TriggerIconView iconView;

    public IconTouchListener(TriggerIconView iconView) {
        this.iconView = iconView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            StatsHelper.report(iconView.getContext(), "tic");
            Intent i = new Intent(iconView.getContext(), DuTriggerADActivity.class);
            Bundle conf = new Bundle();
            conf.putInt("pid", TriggerIconView.getPid(iconView));
            i.putExtra("bundle", conf);
            // A view's context may not be an Activity, and starting an activity from such a
            // context requires FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iconView.getContext().startActivity(i);
            // Returning true consumes the press, so the view's own touch handling does not receive
            // it.
            return true;
        }
        return false;
    }
}
