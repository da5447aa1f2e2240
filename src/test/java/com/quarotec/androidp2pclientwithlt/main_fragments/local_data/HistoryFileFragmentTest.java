package com.quarotec.androidp2pclientwithlt.main_fragments.local_data;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HistoryFileFragmentTest {

    private static void write(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
    }

    /** Waits for the files scan that runs off the main thread, then idles its answer in. */
    private static void settle(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 100 && list.getAdapter().getCount() != rows; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        HomeTestSupport.layOut(list);
    }

    @Test
    public void showsOpensAndDeletesTheAppsPicturesAndRecordings() throws Exception {
        Intent intent = HomeTestSupport.loginWithDevices();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        File video = new File(ExtraFunc.DCIM_VIDEO, "1700000000000.mp4");
        File picture = new File(ExtraFunc.DCIM_VIDEO, "1700000060000.jpg");
        write(video);
        write(picture);
        // In the GW build the Messages tab asks the files page to load; then the Files tab shows it.
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        View page = HomeTestSupport.page(home, HistoryFileFragment.class);
        ListView list = page.findViewById(R.id.lv_record_files);
        settle(list, 2);
        assertEquals(2, list.getChildCount());

        // newest first: the picture, then the recording
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = HomeTestSupport.nextScreen(home);
        assertEquals(ImageViewerActivity.class.getName(), open.getComponent().getClassName());
        list.performItemClick(list.getChildAt(1), 1, 1);
        open = HomeTestSupport.nextScreen(home);
        assertEquals(SimpleVideoPlayer2Activity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(SimpleVideoPlayer2Activity.class, open).setup();

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        page.findViewById(R.id.btn_delete).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        for (int i = 0; i < 100 && picture.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(picture.exists());
        assertTrue(video.exists());
    }
}
