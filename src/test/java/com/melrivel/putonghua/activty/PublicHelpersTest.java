/*
 * Checks four small helpers on their own under Robolectric: RsaSigner's signatures against the
 * JDK's verifier, the fixed order of LessonViewModel.getZhentiList, the three messages
 * FolderUtils.createDirectory can return, and the pixels ProgressView paints. Each test builds its
 * own inputs, so no test depends on another's state. The TemporaryFolder rule gives the folder
 * test a fresh root each time.
 */
package com.melrivel.putonghua.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.melrivel.putonghua.entity.LessonViewModel;
import com.melrivel.putonghua.pinyin.FolderUtils;
import com.melrivel.putonghua.sign.ByteCodec;
import com.melrivel.putonghua.sign.RsaSigner;
import com.melrivel.putonghua.view.ProgressView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublicHelpersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rsaSignerSignsWithTheChosenDigestOverAPkcs8Key() throws Exception {
        // A fresh key pair on each run; the private key's getEncoded form is PKCS#8, and
        // ByteCodec.encode turns it into the string form that sign is given.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String key = ByteCodec.encode(pair.getPrivate().getEncoded());
        // Each digest choice is checked against a verifier built for the matching algorithm, so a
        // signature made with the other digest would fail verify.
        for (boolean sha256 : new boolean[]{true, false}) {
            Signature verifier = Signature.getInstance(sha256 ? "SHA256WithRSA" : "SHA1WithRSA");
            verifier.initVerify(pair.getPublic());
            // The verifier gets the text's UTF-8 bytes, so this also pins sign to signing the
            // UTF-8 encoding of its text.
            verifier.update("普通话".getBytes(StandardCharsets.UTF_8));
            assertTrue(verifier.verify(ByteCodec.decode(RsaSigner.sign("普通话", key, sha256))));
        }
        // For this key string sign returns null instead of throwing.
        assertNull(RsaSigner.sign("普通话", "bm90IGEga2V5", true));
    }

    @Test
    public void lessonListsKeepTheirOrderAndAreNewOnEachCall() {
        List<LessonViewModel> zhenti = LessonViewModel.getZhentiList();
        // The ids jump from 4 to 51 and skip 53; the loop compares position by position, so a
        // reordered or missing lesson fails.
        int[] ids = {1, 2, 3, 4, 51, 52, 54, 55};
        assertEquals(ids.length, zhenti.size());
        for (int i = 0; i < ids.length; i++) assertEquals(ids[i], zhenti.get(i).lessonId);
        // Two calls give two distinct list objects, so one caller can change its list without
        // affecting another's.
        assertNotSame(LessonViewModel.getZhentiList(), LessonViewModel.getZhentiList());
    }

    @Test
    public void folderUtilsCreatesOnceAndFailsOverAFile() throws Exception {
        // a/b is two levels deep, so the first call also has to create the parent folder.
        String dir = new File(folder.getRoot(), "a/b").getPath();
        assertEquals("创建文件夹成功", FolderUtils.createDirectory(dir));
        assertTrue(new File(dir).isDirectory());
        assertEquals("文件夹已存在，无需创建", FolderUtils.createDirectory(dir));
        // A path that is already a plain file is neither an existing folder nor creatable, so the
        // failure message comes back.
        assertEquals("创建文件夹失败", FolderUtils.createDirectory(folder.newFile("f").getPath()));
    }

    /**
     * NATIVE graphics mode makes draw write real pixels into the bitmap, which the pixel checks
     * need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void progressViewFillsItsShareOfTheWidth() {
        ProgressView view = new ProgressView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at 100 by 10 gives the view its size before it draws.
        view.layout(0, 0, 100, 10);
        view.setProgress(40);
        view.setColor(Color.BLUE);
        Bitmap bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // With progress 40 on a 100-pixel width the fill ends near x 40: x 39 is painted blue and
        // x 41 stays transparent (0), so progress is drawn as a percentage of the width.
        assertEquals(Color.BLUE, bitmap.getPixel(39, 5));
        assertEquals(0, bitmap.getPixel(41, 5));
    }
}
