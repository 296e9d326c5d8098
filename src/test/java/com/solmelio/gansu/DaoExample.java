/*
 * Runs one scenario against a local MockWebServer and prints what MainDao and BoradDao return for
 * a site lookup, a channel list, a download, an upload of that download and a deletion. Nothing is
 * asserted, so it passes unless a call throws.
 */
package com.solmelio.gansu;

import com.solmelio.gansu.common.network.http.RequestConfig;
import com.solmelio.gansu.dao.main.BoradDao;
import com.solmelio.gansu.dao.main.MainDao;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The README's example, not a test: prints what a few jobs return from the stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoExample {

    @Test
    public void run() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The dispatcher answers by path as requests come, so no answers need queuing in
            // order; it looks for files relative to the working directory, so run this from the
            // project root.
            server.setDispatcher(new PortalStandIn());
            RequestConfig config = new RequestConfig(server.url("/").toString());
            MainDao mainDao = new MainDao(RuntimeEnvironment.getApplication(), config);
            BoradDao boradDao = new BoradDao(RuntimeEnvironment.getApplication(), config);

            System.out.println("site info from JSON: id " + mainDao.getSiteInfo(true).getId());
            System.out.println("channel list from JSON: " + mainDao.getChannelList(
                    new ChannelListParams("json/channel/list.json")).getList().size() + " channels");
            // A fresh temporary directory; the upload below sends this same file, so it relies on
            // the download having written it.
            File file = new File(Files.createTempDirectory("example").toFile(), "notice.txt");
            // file.length() prints 0 if nothing was written.
            System.out.println("download: " + mainDao.downloadFile(file.getPath(),
                    server.url("/files/notice.txt").toString(), null) + ", " + file.length() + " bytes");
            System.out.println("board image upload: success "
                    + boradDao.uploadBoradImage(new BoradUpLoadParams(file))._success);
            System.out.println("board deletion: success " + boradDao.deleteBorad(new GovDetailParams("42"))._success);
        }
    }
}
