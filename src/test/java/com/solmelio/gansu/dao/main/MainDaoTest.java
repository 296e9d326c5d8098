/*
 * Pins down MainDao's contract against MockWebServer: the method and path of each server call,
 * which calls send fields, when JSON sources and static files count as successful, how child
 * channels move into list, and how single and batch downloads report progress and clean up. Each
 * answer is queued before the call that consumes it.
 */
package com.solmelio.gansu.dao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solmelio.gansu.common.network.http.RequestConfig;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

public class MainDaoTest extends MockPortal {
    private MainDao dao;

    @Before
    public void createDao() {
        dao = new MainDao(RuntimeEnvironment.getApplication(), new RequestConfig(url("/")));
    }

    @Test
    public void serverCallsSendTheirFieldsAndReadSuccess() throws Exception {
        String config = "/configapi/api/config/";
        // An empty JSON path selects the server endpoint; a non-empty one is fetched as a file, as
        // the next test shows.
        check("POST " + config + "channel/getChannelList", true, () -> dao.getChannelList(fields(new ChannelListParams(""))));
        check("POST " + config + "channel/getChannelById", true, () -> dao.getChannelInfo(fields(new ChannelInfoParams())));
        // false: these calls take no params, so no k=v can be expected.
        check("POST " + config + "appTpl/getClienttplData", false, () -> dao.getAppConfig());
        check("GET " + config + "site/getSiteInfo", false, () -> dao.getSiteInfo(false));
        check("POST /memberapi/api/member/subscribe", true, () -> dao.subscribe(fields(new CommonParams())));
        check("POST /integralapi/api/integral/detail/list", true, () -> dao.getIntegralDetail(fields(new IntegralDetailParams())));
        check("POST /integralapi/api/integral/user/query", true, () -> dao.getPersonalIntegral(fields(new PersonalIntegralParams())));
        check("POST /integralapi/api/integral/rule/display", true, () -> dao.getIntegralRule(fields(new IntegralRuleParams())));
        // A GET, so k=v must arrive in the query of the request line.
        check("GET /operationapi/api/operation/statistics/openApp", true, () -> dao.reportOpenApp(fields(new OpenAppParams())));
    }

    @Test
    public void jsonSourcesSucceedOnANonEmptyId() throws Exception {
        // Success here comes from a non-empty id, not from a _success key.
        answer("{\"id\":\"home\"}");
        assertTrue(dao.getChannelList(new ChannelListParams("json/channel.json"))._success);
        assertEquals("GET /json/channel.json", line(next()));
        answer("{\"id\":\"site\"}");
        assertTrue(dao.getSiteInfo(true)._success);
        // getSiteInfo(true) fetches a fixed file under json/config.
        assertEquals("GET /json/config/site.sitejson", line(next()));
        answer("{\"name\":\"no id\"}");
        assertFalse(dao.getChildChannelList(new ChannelListParams("json/child.json"))._success);
    }

    @Test
    public void childChannelsAreMovedIntoList() throws Exception {
        answer("{\"_success\":true,\"children\":[{\"id\":\"a\"},{\"id\":\"b\"}]}");
        // A null JSON path also takes the server endpoint.
        ChannelListResult result = dao.getChildChannelList(fields(new ChannelListParams(null)));
        assertEquals("POST /configapi/api/config/channel/getChildChannelListByCode", line(next()));
        // Order is kept: b, the second child, sits at index 1, and children is cleared.
        assertEquals("b", result.getList().get(1).getId());
        assertNull(result.getChildren());
    }

    @Test
    public void versionAndSplashSucceedOnlyOnAJsonObject() {
        // These params hold absolute addresses on the test server, not paths.
        VersionUpdateParams version = new VersionUpdateParams(url("/json/app.json"));
        RequestSplashADParam splash = new RequestSplashADParam(url("/json/ad.json"));
        answer("{\"version\":\"2.0\"}");
        assertTrue(dao.getVersionUpdate(version)._success);
        // Valid JSON, but an array, so success is false.
        answer("[\"not an object\"]");
        assertFalse(dao.getVersionUpdate(version)._success);
        answer("{}");
        assertTrue(dao.getSplashAd(splash)._success);
        // A 404 must end in false, not an exception.
        answer(404);
        assertFalse(dao.getSplashAd(splash)._success);
    }

    @Test
    public void downloadWritesTheFileWithProgressEndingDone() throws Exception {
        File file = new File(folder.getRoot(), "a.txt");
        // One slot lets the lambda store the last report, since a captured local must be
        // effectively final.
        String[] progress = new String[1];
        answer("hello");
        // The trailing slash is dropped on sending, as the request line below shows.
        assertTrue(dao.downloadFile(file.getPath(), url("/files/a.txt/"), (current, total, done) -> progress[0] = current + "/" + total + " " + done));
        assertEquals("GET /files/a.txt", line(next()));
        assertEquals("hello", new String(Files.readAllBytes(file.toPath())));
        // All five bytes of "hello" arrived with a known length, and the final call had done set.
        assertEquals("5/5 true", progress[0]);

        // No answer is queued and the count stays 1, so an existing target must count as success
        // without a request.
        assertTrue(dao.downloadFile(file.getPath(), url("/files/other.txt"), null));
        assertEquals(1, server.getRequestCount());
        // A null address must give false rather than throw.
        assertFalse(dao.downloadFile("b.txt", null, null));
    }

    @Test
    public void batchDownloadStopsAtTheFirstFailureAndLeavesNoFileOfIt() {
        String directory = folder.getRoot().getPath();
        answer("one");
        answer("two");
        // Files are named after the last path segment, as the checks on two and three show.
        assertTrue(dao.downloadFiles(directory, Arrays.asList(url("/one"), url("/two")), null));
        answer(404);
        // Only a 404 is queued: three fails, and four must not be requested.
        assertFalse(dao.downloadFiles(directory, Arrays.asList(url("/three"), url("/four")), null));
        // Two from the first batch plus three.
        assertEquals(3, server.getRequestCount());
        assertTrue(new File(directory, "two").exists());
        // The failed download leaves no file behind.
        assertFalse(new File(directory, "three").exists());
        // An empty list is a failure, not a vacuous success.
        assertFalse(dao.downloadFiles(directory, Collections.emptyList(), null));
    }

    @Test
    public void failedCallGivesAResultWithoutSuccess() {
        // A 500 carries no JSON, so the empty fallback result comes back.
        answer(500);
        assertFalse(dao.subscribe(new CommonParams())._success);
        // A 200 with HTML fails parsing and gives the same result.
        answer("<html>not json</html>");
        assertFalse(dao.getChannelInfo(new ChannelInfoParams())._success);
    }
}
