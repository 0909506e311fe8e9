package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.bean.KeepRecord;
import com.tornerix.android.tv.db.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeepActivityTest {

    @Test
    public void keptItemLoadsItsConfigAndOpensTheVideo() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            ConfigBean config = ConfigBean.create(files.put("/vod.json", "{\"sites\":[{\"key\":\"s1\",\"name\":\"Site One\",\"type\":3,\"api\":\"csp_X\"}]}"), 0);
            int cid = (int) AppDatabase.get().getConfigDao().insert(config);
            KeepRecord item = new KeepRecord();
            item.key = "s1" + KeepRecord.SEPARATOR + "v42";
            item.siteName = "Site One";
            item.vodName = "Film";
            item.vodPic = "";
            item.cid = cid;
            item.save();

            KeepActivity keep = Robolectric.buildActivity(KeepActivity.class).setup().get();
            assertTrue(Screen.texts(keep).contains("Film  Site One"));
            ViewGroup list = (ViewGroup) ((ViewGroup) keep.findViewById(android.R.id.content)).getChildAt(0);
            list.getChildAt(0).performClick();
            Screen.await(() -> shadowOf(keep).peekNextStartedActivity() != null);
            Intent video = shadowOf(keep).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
            assertEquals("s1", video.getStringExtra("key"));
            assertEquals("v42", video.getStringExtra("id"));
        }
    }
}
