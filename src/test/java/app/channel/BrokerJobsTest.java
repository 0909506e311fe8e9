package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.auth.AuthManager;
import app.broker.ChannelController;
import app.broker2.MaterialRefreshException;
import app.broker2.SessionManager;
import app.broker2.StreamException;
import app.task.AppState;

import authserver.BrokerServer;

import com.tornerix.android.tv.Accounts;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.StreamSource;
import com.tornerix.android.tv.ui.activity.LiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The HSJC catalogue, channel and peer jobs against the broker and worker stand-ins, from the running program. */
@RunWith(RobolectricTestRunner.class)
public class BrokerJobsTest {

    @Before
    public void catalogue() throws Exception {
        BrokerServer.start();
        BrokerServer.badSignature = false;
        // A new account logs in: the device verification activates the session, which bootstraps the catalogue;
        // the home screen's config load clears the live list, so a loaded (empty) live config
        // takes the catalogue in, as the live load does.
        Accounts.loggedIn(Accounts.register("secret-1"), "secret-1");
        Screen.await(() -> SessionManager.state == 4);
        AppState.instance.loaded = true;
        ChannelSnapshot.mergeCurrentChannel(AppState.instance);
    }

    static Site hsjc() {
        for (Site site : AppState.instance.getSites()) if ("HSJC".equals(site.getName())) return site;
        return null;
    }

    static String peer(String nativeId) {
        String lease = null;
        for (BrokerServer.Peer peer : BrokerServer.peers.values()) if (peer.nativeId.equals(nativeId)) lease = peer.leaseId;
        return lease;
    }

    @Test
    public void catalogueAfterDeviceVerification() {
        Site site = hsjc();
        assertEquals(BrokerServer.snapshotId, ChannelSnapshot.snapshotId);
        assertEquals("综合", site.getGroups().get(0).getName());
        assertEquals("HSJC 一台", site.getGroups().get(0).getChannels().get(0).getName());
        assertEquals("vstc://channel/101?native_id=101&source=tvbus%3A%2F%2Fpeer-101", site.getGroups().get(0).getChannels().get(0).getUrl());
        assertEquals("体育", site.getGroups().get(1).getName());

        // Logout revokes the catalogue and removes the site.
        assertTrue(AuthManager.logoutIfCurrent(AuthManager.sessionId));
        assertEquals(null, hsjc());
        assertEquals("", ChannelSnapshot.snapshotId);
    }

    @Test
    public void heartbeatRenewsTheLeaseRetriesLaterAndGivesUpOnAConflict() throws Exception {
        Accounts.member();
        BrokerController controller = BrokerController.INSTANCE;
        controller.start("vstc://channel/101?native_id=101");
        BrokerServer.Peer peer = BrokerServer.peers.get(peer("101"));
        long expiresAt = SessionManager.broker.expiresAt;
        controller.heartbeat();
        assertEquals(1, peer.statusCount);
        assertTrue(SessionManager.broker.expiresAt > expiresAt);
        assertEquals(peer.expiresAt, controller.worker.expiresAt);
        // The next report comes after 30 s less up to 20 % jitter; failures back off to 60 s.
        assertTrue(controller.nextHeartbeatMs >= 24000L && controller.nextHeartbeatMs <= 30000L);
        BrokerServer.unavailable = true;
        try {
            for (int i = 0; i < 2; i++) {
                try {
                    controller.heartbeat();
                    fail();
                } catch (StreamException expected) {
                }
            }
        } finally {
            BrokerServer.unavailable = false;
        }
        assertTrue(controller.nextHeartbeatMs >= 48000L && controller.nextHeartbeatMs <= 60000L);

        BrokerServer.supersede = true;
        try {
            controller.heartbeat();
            fail();
        } catch (MaterialRefreshException expected) {
        }
        Screen.idle();
        assertEquals(null, SessionManager.broker);
        assertEquals(null, hsjc());
    }

    static StreamSource resolve(ChannelController live, String url) throws Exception {
        StreamSource channel = new StreamSource();
        channel.setUrls(Collections.singletonList(url), 0);
        live.channelData.setValue(null);
        live.getUrl(channel);
        Screen.await(() -> live.channelData.getValue() != null);
        return live.channelData.getValue();
    }

    @Test
    public void startSwitchAndReleaseAChannel() throws Exception {
        // The live screen resolves the channel: the player's resolver chain hands vstc:// channels to the controller.
        // The broker refuses a non-member's channel start; the app shows its reason.
        ChannelController live = new ChannelController();
        StreamSource refused = resolve(live, "vstc://channel/101?native_id=101");
        assertTrue(refused.isNotice());
        assertEquals("播放授权无效或已过期", refused.getName());
        Accounts.member();
        String url = resolve(live, "vstc://channel/101?native_id=101").getPlayUrl();
        assertEquals(ProxyWorker.INSTANCE.snapshot().url, url);
        // The running peer registers itself.
        String first = peer("101");
        Screen.await(() -> BrokerServer.peers.get(first).registered);

        String switched = BrokerController.INSTANCE.start("vstc://channel/103?native_id=103");
        assertNotEquals(url, switched);
        assertTrue(BrokerServer.log.contains("/v1/channel/switch"));
        assertEquals("switched", BrokerServer.peers.get(first).stopReason);
        assertEquals(switched, ProxyWorker.INSTANCE.snapshot().url);

        // The live screen's player releases: the broker stops the peer and the worker stops serving.
        String second = peer("103");
        AppState.instance.setCurrent(new Site(), false);
        Robolectric.buildActivity(LiveActivity.class).setup().destroy();
        Screen.await(() -> BrokerServer.peers.get(second).stopped);
        assertEquals("player_release", BrokerServer.peers.get(second).stopReason);
        assertEquals("", ProxyWorker.INSTANCE.snapshot().url);

        // A channel the broker refuses comes back as a notice carrying the reason.
        refused = resolve(live, "vstc://channel/999?native_id=999");
        assertTrue(refused.isNotice());
        assertEquals("频道不存在", refused.getName());
    }

    @Test
    public void expiredCatalogueIsBootstrappedOnceAndABadSignatureRevokesAll() throws Exception {
        Accounts.member();
        // The membership refresh re-activates the session, which bootstraps once; the catalogue expires after that.
        Screen.await(() -> SessionManager.state == 4);
        BrokerServer.renewCatalogue();
        BrokerServer.log.clear();
        BrokerController.INSTANCE.start("vstc://channel/102?native_id=102");
        assertEquals("[/v1/channel/start, /v1/bootstrap, /v1/channel/start]", BrokerServer.log.subList(0, 3).toString());
        assertEquals(BrokerServer.snapshotId, ChannelSnapshot.snapshotId);

        BrokerServer.badSignature = true;
        try {
            BrokerController.INSTANCE.start("vstc://channel/101?native_id=101");
            fail();
        } catch (SecurityException expected) {
            assertEquals("Broker 响应签名校验失败", expected.getMessage());
        } finally {
            BrokerServer.badSignature = false;
        }
        Screen.idle();
        assertEquals(null, hsjc());
        assertEquals("", ChannelSnapshot.snapshotId);
        assertFalse(SessionManager.state == 4);
    }
}
