package com.quarotec.androidp2pclientwithlt.main_fragments.mall;

import android.content.Intent;
import android.webkit.WebView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MallFragmentTest {

    /** Robolectric's WebView records what it is asked to load and fetches nothing. */
    @Test
    public void mallTabAsksItsWebViewForTheMallPageWithTheLogin() {
        Intent intent = HomeTestSupport.loginWithDevices();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        ShadowLooper.idleMainLooper();

        WebView web = HomeTestSupport.page(home, MallFragment.class).findViewById(R.id.web_view);
        PreferencesStore.LoginConfig login = PreferencesStore.getLoginbackInfo(home);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://mall.example/h5mall/traffic4g/query?"));
        assertTrue(url, url.contains("&AnjToken=" + login.getAccessToken + "&openId=" + login.getOpenId));
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // a payment link leaves the WebView for the app that takes it
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://pay?x=1"));
    }
}
