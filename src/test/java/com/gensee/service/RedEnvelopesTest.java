/*
 * Drives RedEnvelopes against the stub server at API and records its answers through Answers, a
 * callback that queues each call as an array: the callback's name first, then its arguments. Each
 * test that sends requests first calls init with a login answer from login(). Two tests skip init:
 * one shows that nothing is sent without it, the other that room notifications still reach the
 * callback. Answers.next blocks up to ten seconds per answer, so answers are read in the order the
 * service gives them.
 */
package com.gensee.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.gensee.callback.IHongbaoCallBack;
import com.gensee.entity.LoginResEntity;
import com.gensee.entity.RewardResult;
import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.UserGrabInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The red packets of a live room (the room's red-packet service, answered by the server stand-in):
 * a student grabs a teacher's red packet once, sees who grabbed it and what he grabbed; a red packet
 * sent to one user cannot be grabbed by another; the room's balance pays for a new red packet;
 * nothing is asked before the room's login answer is given.
 */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopesTest extends ServerTest {

    /**
     * Given to every login answer as the red-packet API base; the requests then show in the stub
     * server under paths beginning /hongbao/.
     */
    private static final String API = "http://redpacket.live.example/hongbao";

    /** Records every answer of the service, in order. */
    static class Answers implements IHongbaoCallBack {
        /**
         * Unbounded and thread-safe, so callbacks on any thread can add answers while the test
         * thread waits.
         */
        final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();

        Object[] next() throws InterruptedException {
            // poll returns null after 10 s; the assertion turns a missing answer into a clear
            // failure instead of a NullPointerException when the array is indexed.
            Object[] a = queue.poll(10, TimeUnit.SECONDS);
            assertNotNull("no answer from the red-packet service", a);
            return a;
        }

        /**
         * Index 0 names the callback and the arguments follow in declared order, so a grab answer
         * holds rc at index 1 and money at index 3.
         */
        @Override public void onHongbaoCreate(int rc, String hongbaoId) { queue.add(new Object[]{"create", rc, hongbaoId}); }
        @Override public void onHongbaoGrabHongbao(int rc, String hongbaoId, int money) { queue.add(new Object[]{"grab", rc, hongbaoId, money}); }
        @Override public void onHongbaoQueryBalance(boolean suc, int money) { queue.add(new Object[]{"balance", suc, money}); }
        @Override public void onHongbaoQueryHongbaoGrabList(String hongbaoId, GrabInfo[] grabInfos) { queue.add(new Object[]{"grabList", hongbaoId, grabInfos}); }
        @Override public void onHongbaoQueryHongbaoList(HongbaoInfo[] infos) { queue.add(new Object[]{"list", infos}); }
        @Override public void onHongbaoQuerySelfGrabList(UserGrabInfo[] grabInfos) { queue.add(new Object[]{"self", grabInfos}); }
        @Override public void onHongbaoComingNotify(HongbaoInfo hongbaoInfo) { queue.add(new Object[]{"coming", hongbaoInfo}); }
        @Override public void onHongbaoGrabbedNotify(String hongbaoId, GrabInfo grabInfo, int type) { queue.add(new Object[]{"grabbed", hongbaoId, grabInfo, type}); }
    }

    /**
     * Site 1, conference conf-7001 and the webcast service type are the same for every user; only
     * the user id and nickname differ.
     */
    private static LoginResEntity login(long userId, String nickName) {
        LoginResEntity e = new LoginResEntity();
        e.setSiteId(1);
        e.setWebcastId("conf-7001");
        e.setUserId(userId);
        e.setNickName(nickName);
        e.setServicetype("webcast");
        e.setRedPacketApi(API);
        return e;
    }

    @Test
    public void studentGrabsTheTeachersRedPacketOnceAndSeesTheGrabs() throws Exception {
        Answers answers = new Answers();
        RedEnvelopes service = new RedEnvelopes(answers);
        service.init(login(1001, "张同学"));

        // The list answer holds the array at index 1, and the teacher's packet hb-7001-1 is picked
        // out by its id.
        service.queryHongbaoList();
        HongbaoInfo[] list = (HongbaoInfo[]) answers.next()[1];
        HongbaoInfo teachers = null;
        for (HongbaoInfo info : list) {
            if ("hb-7001-1".equals(info.getHongbaoId())) teachers = info;
        }
        assertNotNull(teachers);
        assertEquals("王老师", teachers.getUserName());
        assertEquals(3, teachers.getCount());

        // The first grab answers rc 0 with 100 as money; the same user's second grab answers rc 2
        // with 0 money, so a user is paid once per packet.
        service.grabHongbao("hb-7001-1");
        Object[] grab = answers.next();
        assertEquals("grab", grab[0]);
        assertEquals(0, grab[1]);
        assertEquals(100, grab[3]);

        service.grabHongbao("hb-7001-1");
        Object[] again = answers.next();
        assertEquals(2, again[1]);
        assertEquals(0, again[3]);

        // The grab list holds the single grab just made, with the grabber's id 1001, the nickname
        // from login, the amount 100 and the best flag set.
        service.queryHongbaoGrabList("hb-7001-1");
        GrabInfo[] grabs = (GrabInfo[]) answers.next()[2];
        assertEquals(1, grabs.length);
        assertEquals(1001L, grabs[0].getUserId());
        assertEquals("张同学", grabs[0].getUserName());
        assertEquals(100, grabs[0].getMoney());
        assertTrue(grabs[0].isBest());

        // The self list names the packet's sender, user 9001, not the grabber 1001.
        service.querySelfGrabList();
        UserGrabInfo[] mine = (UserGrabInfo[]) answers.next()[1];
        assertEquals(1, mine.length);
        assertEquals("hb-7001-1", mine[0].getHongbaoId());
        assertEquals(9001L, mine[0].getUserId());
        assertEquals("王老师", mine[0].getUserName());

        // The nickname given to init travels with the grab request as its username parameter.
        assertEquals("张同学", StubServer.get().lastRequest("hongbao/grabHongbao").param("username"));
    }

    @Test
    public void redPacketForOneUserCannotBeGrabbedByAnother() throws Exception {
        Answers teacherAnswers = new Answers();
        RedEnvelopes teacher = new RedEnvelopes(teacherAnswers);
        teacher.init(login(9001, "王老师"));
        // createHongbaoForSomeBody returns the id at once, and the later create answer carries the
        // same id, which the check below compares.
        String id = teacher.createHongbaoForSomeBody(50, 0, 1002, "李同学", "答对了");
        Object[] created = teacherAnswers.next();
        assertEquals(0, created[1]);
        assertEquals(id, created[2]);

        Answers otherAnswers = new Answers();
        RedEnvelopes other = new RedEnvelopes(otherAnswers);
        other.init(login(1003, "赵同学"));
        // User 1003 is refused with rc 4 and no money; user 1002, named in the create call, then
        // receives all 50.
        other.grabHongbao(id);
        Object[] refused = otherAnswers.next();
        assertEquals(4, refused[1]);
        assertEquals(0, refused[3]);

        Answers luckyAnswers = new Answers();
        RedEnvelopes lucky = new RedEnvelopes(luckyAnswers);
        lucky.init(login(1002, "李同学"));
        lucky.grabHongbao(id);
        Object[] grabbed = luckyAnswers.next();
        assertEquals(0, grabbed[1]);
        assertEquals(50, grabbed[3]);
    }

    @Test
    public void roomBalancePaysANewRandomRedPacket() throws Exception {
        Answers answers = new Answers();
        RedEnvelopes teacher = new RedEnvelopes(answers);
        teacher.init(login(9001, "王老师"));

        teacher.queryBalance();
        Object[] before = answers.next();
        assertEquals(true, before[1]);
        // The balance is read before creating, so the later check works with whatever amount the
        // server holds.
        int balance = (Integer) before[2];

        // Login gives site id 1 and user id 9001, so the id ends in "1" followed by "9001", that
        // is "19001".
        String id = teacher.createRandomHongbao(200, 4, 60, true, "加油");
        // The local id is the time, the site id and the user id.
        assertTrue(id, id.endsWith("19001"));
        Object[] created = answers.next();
        assertEquals(0, created[1]);
        assertEquals(id, created[2]);
        // The comment argument reaches the server as the request's comment parameter.
        assertEquals("加油", StubServer.get().lastRequest("hongbao/createHongbao").param("comment"));

        teacher.queryBalance();
        // The 200 packet lowers the balance by exactly 200: for example, a balance of 1000 becomes
        // 800.
        assertEquals(balance - 200, answers.next()[2]);

        // The original balance is now more than what remains after the 200 packet, so this create
        // answers rc 5; the null comment is accepted.
        teacher.createRandomHongbao(balance, 1, 0, true, null);
        Object[] tooMuch = answers.next();
        assertEquals(5, tooMuch[1]);
    }

    @Test
    public void nothingIsAskedBeforeTheRoomLoginAnswer() throws Exception {
        Answers answers = new Answers();
        RedEnvelopes service = new RedEnvelopes(answers);
        // Counts the earlier /hongbao/ requests, so the final check sees only requests made by
        // this test.
        long before = StubServer.get().requests().stream().filter(r -> r.path().startsWith("/hongbao/")).count();

        // Without init, both create calls return an empty id at once.
        assertEquals("", service.createRandomHongbao(100, 2, 0, true, "x"));
        assertEquals("", service.createHongbaoForSomeBody(100, 0, 1002, "李同学", null));
        service.grabHongbao("hb-7001-1");
        service.queryBalance();
        service.queryHongbaoList();

        // No answer within 300 ms and an unchanged request count show that the calls neither
        // answered nor reached the server.
        assertNull(answers.queue.poll(300, TimeUnit.MILLISECONDS));
        assertEquals(before, StubServer.get().requests().stream().filter(r -> r.path().startsWith("/hongbao/")).count());
    }

    @Test
    public void roomEventsReachTheCallbackAsRedPacketAndGrab() throws Exception {
        Answers answers = new Answers();
        RedEnvelopes service = new RedEnvelopes(answers);

        // notify takes a room event without init: step create becomes a coming notice whose
        // HongbaoInfo carries the id, the comment, and the duration as its time limit.
        RewardResult create = new RewardResult();
        create.setStep("create");
        create.setId("hb-x");
        create.setUserId(9001);
        create.setName("王老师");
        create.setComment("下课红包");
        create.setDuration(30);
        service.notify(create);
        Object[] coming = answers.next();
        assertEquals("coming", coming[0]);
        HongbaoInfo info = (HongbaoInfo) coming[1];
        assertEquals("hb-x", info.getHongbaoId());
        assertEquals("下课红包", info.getComment());
        assertEquals(30, info.getTimeLimit());

        // Step grab becomes a grabbed notice, with the amount as the GrabInfo's money.
        RewardResult grab = new RewardResult();
        grab.setStep("grab");
        grab.setId("hb-x");
        grab.setUserId(1001);
        grab.setName("张同学");
        grab.setAmount(88);
        service.notify(grab);
        Object[] grabbed = answers.next();
        assertEquals("grabbed", grabbed[0]);
        assertEquals(88, ((GrabInfo) grabbed[2]).getMoney());

        // Any other step, here rank, gives no callback, which the 200 ms poll checks.
        RewardResult other = new RewardResult();
        other.setStep("rank");
        service.notify(other);
        assertFalse(answers.queue.poll(200, TimeUnit.MILLISECONDS) != null);
    }
}
