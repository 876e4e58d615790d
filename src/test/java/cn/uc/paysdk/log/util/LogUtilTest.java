/*
 * Exercises LogUtil's log file helpers against a real temporary folder and a loopback log server.
 * It covers writing, reading and counting entries, building and parsing dated file names, and
 * uploading a file as a JSON batch. One LogServer on a free port serves the whole class. Tests
 * point CommonVars.LOG_SERVER at it and reset it afterwards, so they share that static and the
 * server's growing batch list. That is why upload checks compare against a batch count taken
 * first.
 */
package cn.uc.paysdk.log.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.uc.paysdk.common.CommonVars;

import logserver.LogServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    private static LogServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; tests read the real port back from the
        // server's address.
        server = new LogServer(0);
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.server.stop(0);
    }

    /**
     * Writes each entry in order through writeLog, failing the test if any write returns false,
     * and returns the path. The name may hold subfolders, which writeLog is expected to create.
     */
    private String logFile(String name, String... entries) throws Exception {
        String path = new File(folder.getRoot(), name).getPath();
        for (String entry : entries) {
            assertTrue(LogUtil.writeLog(path, entry));
        }
        return path;
    }

    @Test
    public void writeThenReadAndCount() throws Exception {
        String path = logFile("a/b/sys_20261216_log", "{\"msg\":\"日志\"}", "second");
        // Reading gives back one string per written entry, unparsed, so a JSON entry and plain
        // text both come back exactly as written.
        assertEquals("[\"{\\\"msg\\\":\\\"日志\\\"}\",\"second\"]", LogUtil.readLogItems(new FileInputStream(path)).toString());
        assertEquals(2, LogUtil.countLogFile(path));
        // A file that doesn't exist counts as zero entries rather than throwing.
        assertEquals(0, LogUtil.countLogFile(path + "_none"));
    }

    @Test
    public void writeWhereTheFolderCantBeMade() throws Exception {
        File plain = folder.newFile("plain");
        // A regular file standing where the parent folder should be makes the write return false
        // instead of throwing.
        assertFalse(LogUtil.writeLog(new File(plain, "sub/sys_log").getPath(), "x"));
    }

    @Test
    public void namesAndDates() throws Exception {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String[] types = {"sys", "stat", "mark", "fatal", "anr"};
        // Types are numbered from 1 in this order, so buildLogFileName(3) gives mark_<today>_log.
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i] + "_" + today + "_log", LogUtil.buildLogFileName(i + 1));
        }
        String upload = LogUtil.buildUploadName("sys_20261216_log");
        // The upload name replaces the day stamp with a full yyyyMMddHHmmss time and appends
        // _upload with a number.
        assertTrue(upload, upload.matches("sys_\\d{14}_log_upload\\d+"));
        assertEquals(new SimpleDateFormat("yyyyMMdd").parse("20261216"), LogUtil.parseLogFileDate("sys_20261216_log"));
        // Both stamp lengths parse: 8 digits as a day and 14 as a full time. A 7-digit stamp,
        // letters, or a name without underscores all give null.
        assertEquals(new SimpleDateFormat("yyyyMMddHHmmss").parse("20261216093015"),
                LogUtil.parseLogFileDate("sys_20261216093015_log_upload3"));
        assertNull(LogUtil.parseLogFileDate("sys_2026121_log"));
        assertNull(LogUtil.parseLogFileDate("sys_abcdefgh_log"));
        assertNull(LogUtil.parseLogFileDate("syslog"));
        assertEquals("2026-12-16 09:30:15", LogUtil.formatDate(new SimpleDateFormat("yyyyMMddHHmmss").parse("20261216093015")));
        assertEquals("logs.example", LogUtil.getHost("https://logs.example/upload"));
    }

    @Test
    public void uploadPostsTheBatchAndDeletesWhenAsked() throws Exception {
        // Uploads go to the loopback server. The count taken first keeps batches from other tests
        // out of the check.
        CommonVars.LOG_SERVER = "http://127.0.0.1:" + server.server.getAddress().getPort() + "/log";
        int before = server.batches.size();
        String path = logFile("stat_20261216_log", "{\"n\":1}", "{\"n\":2}");
        // Without the delete flag a successful upload leaves the file in place; with it, the file
        // is removed.
        assertTrue(LogUtil.uploadLogFile(path, false));
        assertTrue(new File(path).exists());
        assertTrue(LogUtil.uploadLogFile(path, true));
        assertFalse(new File(path).exists());
        assertEquals("{\"type\":\"stat\",\"logs\":[{\"n\":1},{\"n\":2}]}", server.batches.get(server.batches.size() - 1));
        assertEquals(before + 2, server.batches.size());
        // With no server address set, the upload still reports true but keeps the file, even
        // though deletion was asked for.
        CommonVars.LOG_SERVER = "";
        path = logFile("sys_20261216_log", "{}");
        assertTrue(LogUtil.uploadLogFile(path, true));
        assertTrue(new File(path).exists());
    }

    @Test
    public void uploadFallsBackToHttp() throws Exception {
        // An https address pointing at the plain HTTP server still gets the batch through, so the
        // upload is expected to fall back to http.
        CommonVars.LOG_SERVER = "https://127.0.0.1:" + server.server.getAddress().getPort() + "/log";
        int before = server.batches.size();
        assertTrue(LogUtil.uploadLogFile(logFile("fatal_20261216_log", "{\"crash\":true}"), true));
        assertEquals("{\"type\":\"fatal\",\"logs\":[{\"crash\":true}]}", server.batches.get(before));
    }

    @Test
    public void badOrMissingFiles() throws Exception {
        // An entry that isn't JSON can't be formatted, so the upload returns false, yet the file
        // is removed anyway. A second upload of the now-missing file reports true.
        String path = logFile("anr_20261216_log", "not json");
        assertFalse(LogUtil.uploadLogFile(path, false));
        assertFalse(new File(path).exists());
        assertTrue(LogUtil.uploadLogFile(path, true));
    }
}
