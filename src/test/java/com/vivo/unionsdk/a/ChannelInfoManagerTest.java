/*
 * Checks ChannelInfoManager end to end. At startup it takes the stored channel or reads the
 * packaged one, and it sends a newly read channel unless the switch is on. It answers each request
 * once on the main thread, with null when verification fails and verify mode is not 1. The manager
 * is a singleton that startGame initialises again each time, so each test sets the meta-data and
 * preferences before starting.
 */
package com.vivo.unionsdk.a;

import static com.ky.mcjjds.vivo.AppHost.awaitChannelReader;
import static com.ky.mcjjds.vivo.AppHost.idle;
import static com.ky.mcjjds.vivo.AppHost.startGame;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.f.ChannelSwitch;
import com.vivo.unionsdk.open.ChannelInfoCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelInfoManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ChannelInfoManager manager = ChannelInfoManager.getInstance();
    private int sentBefore;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void reset() throws InterruptedException {
        // Waits out reader threads left by an earlier test, so their results are delivered before
        // this test begins.
        awaitChannelReader();
        // Both flags are static and shared, so they are reset before each test.
        ChannelVerifier.refuse = false;
        ChannelSwitch.getInstance().enabled = false;
        // The record of sent commands keeps growing across tests, so counts are compared against
        // this baseline.
        sentBefore = sent().size();
    }

    private List<String> sent() {
        List<String> channels = new ArrayList<>();
        for (SendChannelInfoCommand command : CommandClient.getInstance().getSent(app.getPackageName())) {
            channels.add(command.getParams());
        }
        return channels;
    }

    /** Starts the app with the channel it was packaged with and the stored one. */
    private void start(String packaged, String stored, int verifyMode) throws InterruptedException {
        Bundle meta = new Bundle();
        meta.putString("vivo_channel", packaged);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        // commit writes synchronously, so the startup that follows sees these values. A null
        // stored channel removes the key.
        app.getSharedPreferences("vivo_union_channel", Context.MODE_PRIVATE).edit()
                .putString("channel_info", stored).putInt("verify_mode", verifyMode).commit();
        startGame();
        awaitChannelReader();
    }

    /** What a channel request answers, checked to be the one answer, on the main thread. */
    private String request() {
        // Idle runs the posted notification. Exactly one new answer must arrive, and that answer
        // is returned.
        int before = answers.size();
        manager.requestChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                answers.add(channelInfo);
            }
        });
        idle();
        assertEquals(before + 1, answers.size());
        return answers.get(before);
    }

    @Test
    public void packagedChannelIsReadStoredSentAndAnsweredVerified() throws InterruptedException {
        // Nothing stored: the packaged channel is read, written to preferences, sent as the latest
        // command and answered.
        start("vivo_store", null, 0);
        assertEquals("vivo_store", ChannelPrefs.getInstance(app).getChannelInfo());
        assertEquals("vivo_store", sent().get(sent().size() - 1));
        assertEquals("vivo_store", request());
        assertEquals("vivo_store", manager.getChannelInfo());
    }

    @Test
    public void storedChannelIsTakenWithoutReading() throws InterruptedException {
        // A stored channel wins over the packaged one, and no command is sent.
        start("vivo_store", "stored", 0);
        assertEquals("stored", manager.getChannelInfo());
        assertEquals("stored", request());
        assertEquals(sentBefore, sent().size());
    }

    @Test
    public void noChannelAnswersNullAndSendsNothing() throws InterruptedException {
        // With neither a packaged nor a stored channel, the answer is null and nothing is sent.
        start(null, null, 0);
        assertEquals(null, request());
        assertEquals(sentBefore, sent().size());
    }

    @Test
    public void switchOnStopsSending() throws InterruptedException {
        // Switch on: the channel is still read and known, but no command goes out.
        ChannelSwitch.getInstance().enabled = true;
        start("vivo_store", null, 0);
        assertEquals("vivo_store", manager.getChannelInfo());
        assertEquals(sentBefore, sent().size());
    }

    @Test
    public void failedVerificationAnswersNullUnlessVerifyModeIsOne() throws InterruptedException {
        // With the verifier refusing, mode 0 answers null while mode 1 still answers the stored
        // channel.
        ChannelVerifier.refuse = true;
        start(null, "stored", 0);
        assertEquals(null, request());
        start(null, "stored", 1);
        assertEquals("stored", request());
    }
}
