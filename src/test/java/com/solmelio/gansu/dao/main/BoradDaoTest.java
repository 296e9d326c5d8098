/*
 * Checks that each BoradDao call uses the expected method and path under /govapi/api/, carries the
 * k=v field and reads _success from the answer, and that image upload is a multipart form with the
 * file part. MockPortal provides the server, the answer queue and the check helper.
 */
package com.solmelio.gansu.dao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmelio.gansu.common.network.http.RequestConfig;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.RecordedRequest;

public class BoradDaoTest extends MockPortal {
    private BoradDao dao;

    @Before
    public void createDao() {
        // url("/") is the server root, so every path checked below starts at /govapi.
        dao = new BoradDao(RuntimeEnvironment.getApplication(), new RequestConfig(url("/")));
    }

    @Test
    public void boardCallsReachTheConfiguredServer() throws Exception {
        String api = "/govapi/api/";
        // Shared by the calls that take plain CommonParams; fields has already added k=v to it.
        CommonParams common = fields(new CommonParams());
        // true also requires k=v in the request line or body, so GETs must put it in the query and
        // POSTs in the form.
        check("GET " + api + "getAppMessageBoradList", true, () -> dao.getBoradList(fields(new BoradListParams())));
        check("POST " + api + "getAppMessageBoradSearchList", true, () -> dao.searchBorad(fields(new BoradSerchParams())));
        // GovDetailParams adds id=7 to the map too; only k=v is checked.
        check("GET " + api + "getAppMessageBoradContent", true, () -> dao.getBoradDetail(fields(new GovDetailParams("7"))));
        check("POST " + api + "getAppMessageBoradDomain", true, () -> dao.getBoardDomain(common));
        check("GET " + api + "getAppMessageBoardType", true, () -> dao.getBoardTypes(common));
        check("GET " + api + "getAppMessageBoradDeptList", true, () -> dao.getBoradDepts(common));
        check("GET " + api + "getAppMessageBoradLeaderList", true, () -> dao.getBoradLeaders(common));
        check("GET " + api + "appMessageBoradStatistics", true, () -> dao.getBoradStatistics(common));
        check("POST " + api + "addAppMessageBorad", true, () -> dao.addBorad(fields(new BoradEditParams())));
        check("POST " + api + "editAppMessageBorad", true, () -> dao.editBorad(fields(new BoradEditParams())));
        // The id, 42, is expected as the last path segment.
        check("POST " + api + "deleteAppMessageBorad/42", true, () -> dao.deleteBorad(fields(new GovDetailParams("42"))));
    }

    @Test
    public void imageUploadIsAMultipartFormWithTheFilePart() throws Exception {
        File image = folder.newFile("board.png");
        Files.write(image.toPath(), "image bytes".getBytes());
        answer("{\"_success\":true}");
        assertTrue(dao.uploadBoradImage(fields(new BoradUpLoadParams(image)))._success);
        RecordedRequest request = next();
        assertEquals("POST /govapi/api/app/image/upload", line(request));
        String body = request.getBody().readUtf8();
        // Multipart writes the field as its own part with a one-byte length, so k and v never
        // appear as "k=v" here.
        assertTrue(body, body.contains("name=\"k\"\r\nContent-Length: 1\r\n\r\nv\r\n"));
        // The file part takes the param's name and the file's own name, as HttpRequest.send builds
        // File parts.
        assertTrue(body, body.contains("name=\"file\"; filename=\"board.png\"") && body.contains("image bytes"));
    }
}
