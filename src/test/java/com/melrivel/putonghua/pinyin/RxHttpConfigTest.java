package com.melrivel.putonghua.pinyin;

import static org.junit.Assert.assertEquals;

import com.melrivel.putonghua.loginAndVip.model.ApiModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import rxhttp.wrapper.param.RxHttp;

@RunWith(RobolectricTestRunner.class)
public class RxHttpConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0, folder.getRoot());
        backend.start();
        RxHttp.baseUrl = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void relativePathsReachTheBackendAndRepliesParse() {
        ApiModel first = RxHttp.q("api/doRegister").u("username", "reader1").u("pwd", "x")
                .c(ApiModel.class).blockingFirst();
        assertEquals(200, first.getCode());
        assertEquals("reader1", first.getObj().getUsername());
        assertEquals(1, RxHttp.q("api/doRegister").u("username", "reader1").u("pwd", "y")
                .c(ApiModel.class).blockingFirst().getCode());
    }
}
