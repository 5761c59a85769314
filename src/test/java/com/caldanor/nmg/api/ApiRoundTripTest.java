package com.caldanor.nmg.api;

import android.app.Application;

import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.util.SpUtil;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.FamilyMemberBean;
import com.caldanor.nmg.bean.LoginBean;
import com.caldanor.nmg.bean.VersionBean;
import com.caldanor.nmg.server.NmgServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The round trip the jobs rest on: a request made through ServiceManager reaches the stub server
 * and its answer comes back as the bean the API method declares.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRoundTripTest {

    private static final String PHONE = "13800000001";

    private NmgServer server;
    private NmgApiService api;

    @Before
    public void setUp() {
        server = new NmgServer();
        System.setProperty(ServiceManager.BASE_URL_PROPERTY, server.start());
        Application app = RuntimeEnvironment.getApplication();
        api = ServiceManager.getInstance().create(app, NmgApiService.class);
        SpUtil.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServiceManager.BASE_URL_PROPERTY);
    }

    private static RequestBody json(String body) {
        return RequestBody.create(MediaType.parse("application/json"), body);
    }

    /** SMS code → login → token login, the way FacePhoneLoginActivity and VerifyCodeFragment go. */
    private String smsLogin(boolean rightCode) {
        BaseResult sent = api.fetchResult("api/v2/user/sms/token/noAuth?mob=" + PHONE + "&typ=LOGIN").blockingFirst();
        assertEquals(0, sent.getCode());
        String codeToken = sent.getItem().toString();
        String sms = server.smsCode(PHONE);
        if (!rightCode) {
            sms = sms.substring(0, 5) + (char) ('0' + (sms.charAt(5) - '0' + 1) % 10);
        }
        BaseResult<String> login = api.postStringResult("api/v2/user/login/sms",
                json("{\"mobile\":\"" + PHONE + "\",\"code\":\"" + sms + "\",\"token\":\"" + codeToken + "\"}")).blockingFirst();
        return login.getCode() == 0 ? login.getItem() : null;
    }

    @Test
    public void answersComeBackAsTheirBeans() {
        server.setVersion("1.2.0", 42, "http://download.example/app.apk", "修复问题", true, 3);

        VersionBean version = api.getVersion("api/v2/channel/version/current?name=iHealth", "Android").blockingFirst();

        assertEquals(0, version.getCode());
        assertEquals(42, version.getItem().getVersionCode());
        assertEquals("http://download.example/app.apk", version.getItem().getPackagePath());
        assertTrue(version.getItem().isNecessary());
        assertEquals(3, version.getItem().getCacheCode());
        assertEquals("Android", server.lastRequest("api/v2/channel/version/current").header("User-Agent"));
        assertEquals("iHealth", server.lastRequest("api/v2/channel/version/current").param("name"));

        // A signed-in user, then a list answer read with the saved token.
        server.setRealName(PHONE, "张三", "150102199001011234");
        String member = server.addMember(PHONE, "李四", "FATHER", "150102196001011211", "MALE");
        String token = smsLogin(true);
        assertNotNull(token);
        LoginBean login = api.authByToken(token).blockingFirst();
        assertEquals(0, login.getCode());
        assertEquals(PHONE, login.getItem().getMobile());
        assertTrue(login.getItem().isRealAuth());

        SpUtil.put("h_token", token);
        BaseResult<List<FamilyMemberBean>> members = api.getFamilyMemberList("api/v2/user/person/list/nmg").blockingFirst();
        assertEquals(0, members.getCode());
        assertEquals(2, members.getItem().size());
        assertEquals("SELF", members.getItem().get(0).getRel());
        assertEquals(0, members.getItem().get(0).getSta());
        assertEquals(member, members.getItem().get(1).getRid());
        assertEquals("李四", members.getItem().get(1).getRen());
        assertEquals(token, server.lastRequest("api/v2/user/person/list/nmg").header("token"));
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        assertNull(smsLogin(false));
        NmgServer.Request sent = server.lastRequest("api/v2/user/login/sms");
        assertEquals(PHONE, sent.field("mobile"));
        // A code of another phone's SMS is refused too, with the message VerifyCodeFragment checks.
        BaseResult<String> refused = api.postStringResult("api/v2/user/login/sms",
                json("{\"mobile\":\"13800000002\",\"code\":\"" + server.smsCode(PHONE) + "\",\"token\":\"" + sent.field("token") + "\"}")).blockingFirst();
        assertFalse(refused.getCode() == 0);
        assertEquals("验证码错误", refused.getMessage());
        assertNull(refused.getItem());

        // The right code of the last SMS still logs in.
        assertNotNull(smsLogin(true));
    }

    @Test
    public void unknownTokenAnswersMinusOne() {
        assertEquals(-1, api.authByToken("no-such-token").blockingFirst().getCode());

        SpUtil.put("h_token", "no-such-token");
        assertEquals(-1, api.authToken().blockingFirst().getCode());
        assertEquals(-1, api.getFamilyMemberList("api/v2/user/person/list/nmg").blockingFirst().getCode());

        String token = server.login(PHONE);
        assertEquals(0, api.authByToken(token).blockingFirst().getCode());
    }
}
