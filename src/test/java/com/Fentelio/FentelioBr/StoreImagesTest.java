/*
 * Runs image flows for a store, its goods and the paper screen: a picture is picked from the
 * gallery or the camera, cropped, uploaded, then checked in the Servers image store and on screen.
 * Before each test, cropApp registers a crop activity with the package manager. The photo helper
 * answers the source and crop requests the screen starts, then waits for the done toast. The
 * preview helper opens the preview screen and waits for its drawable. Selectors and dialogs are
 * answered through StoreTest's pick and answer, and RidersTest reuses cropApp and photo.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.StoreTest.answer;
import static com.Fentelio.FentelioBr.StoreTest.pick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;


import com.Fentelio.util.ImageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import standin.Servers;

/** Store, goods and paper images through the upload socket and back from the image server. */
@RunWith(RobolectricTestRunner.class)
public class StoreImagesTest {
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
        // Every test here reaches photo, whose crop step needs a crop activity that resolves.
        cropApp();
    }

    /** The device's crop app, which ImageUtil looks for before it crops. */
    static void cropApp() throws Exception {
        // A component plus a CROP filter for image types in the default category, so the crop
        // intent resolves to it.
        ComponentName crop = new ComponentName("com.android.camera", "com.android.camera.CropImage");
        IntentFilter f = new IntentFilter("com.android.camera.action.CROP");
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataType("image/*");
        // IfNotPresent means a second call in one test adds no second activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(crop);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(crop, f);
    }

    /**
     * An 8×8 JPEG of one colour; each test uses its own colour so the stored bytes can be told
     * apart.
     */
    static byte[] jpeg(int rgb) throws Exception {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        // These exact bytes are later compared with what the image store holds.
        return out.toByteArray();
    }

    /**
     * The device's part after the photo selector: the gallery returns a picture (or the camera
     * takes one), the crop app writes the cropped picture, and the screen gets each result.
     */
    static void photo(Activity a, ImageUtil u, boolean camera, byte[] picture) throws Exception {
        // Selector option 0 is the camera and 1 the gallery.
        pick(a, camera ? 0 : 1);
        Intent source = Host.next(a);
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, source.getAction());
            // The camera answers with no data; the picture enters only at the crop step.
            shadowOf(a).receiveResult(source, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, source.getAction());
            // The gallery answers with a file URI to a temp file holding the picture.
            File f = File.createTempFile("gallery", ".jpg");
            Files.write(f.toPath(), picture);
            shadowOf(a).receiveResult(source, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        }
        Intent crop = Host.next(a);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop app's output is written into ImageUtil's tempFile before answering, so the
        // uploaded bytes equal the picture.
        Files.write(u.tempFile.toPath(), picture);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload is done once the registered toast shows.
        Host.await(() -> "등록되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
    }

    static ImageView preview(Intent i) throws InterruptedException {
        AlertPreViewActivity p = Host.open(AlertPreViewActivity.class, i);
        ImageView img = p.findViewById(R.id.img_image);
        // The drawable is set only after the image loads, so it is awaited.
        Host.await(() -> img.getDrawable() != null);
        return img;
    }

    @Test
    public void storeImageFromTheGalleryShowsInTheDetailAndPreview() throws Exception {
        s.gateway.addBranch("B507", "수서지점", "H0507");
        s.stores.addStore("S5071", "B507", "우동집", "01050710001");
        StoreDetail d = StoreTest.detail(s, "hub507", "B507", "우동집");
        d.findViewById(R.id.imgImage).performClick();
        // Before any upload, tapping the image shows the no-image message.
        assertEquals("이미지가 없거나 로딩 전 입니다.", StoreTest.alert(d));

        d.findViewById(R.id.btnWAY).performClick();
        pick(d, 0);                                              // 가맹점 이미지
        byte[] picture = jpeg(0xCC3300);
        photo(d, d.imageUtil, false, picture);
        // Stored under store/ plus the store code.
        assertArrayEquals(picture, s.images.images.get("store/S5071"));
        Host.await(() -> ((ImageView) d.findViewById(R.id.imgImage)).getDrawable() != null);

        d.findViewById(R.id.imgImage).performClick();
        Intent p = Host.next(d);
        // Type 1 marks a store image preview; the goods preview below uses 3.
        assertEquals(1, p.getIntExtra("type", -1));
        preview(p);
    }

    @Test
    public void goodsImagesPagedAndOneReplacedFromTheCamera() throws Exception {
        s.gateway.addBranch("B508", "일원지점", "H0508");
        s.stores.addStore("S5081", "B508", "중국집", "01050810001");
        for (int i = 1; i <= 12; i++) s.stores.addGoods("S5081", "G5081" + String.format("%02d", i), "메뉴" + i, "" + (1000 * i));
        StoreDetail d = StoreTest.detail(s, "hub508", "B508", "중국집");
        d.findViewById(R.id.btnWAY).performClick();
        pick(d, 1);                                              // 상품 이미지
        GoodsActivity g = Host.open(GoodsActivity.class, Host.next(d));
        ListView l = g.findViewById(R.id.common_listview);
        // The first page holds 10 of the 12 goods.
        Host.await(() -> l.getAdapter().getCount() == 10);
        g.scrollListener.onScroll(l, 5, 5, 10);                 // the last row comes into view
        // Scrolling to the end loads the remaining two.
        Host.await(() -> l.getAdapter().getCount() == 12);
        android.view.View row = l.getAdapter().getView(11, null, l);
        assertEquals("메뉴12 12,000", MainScreen.text(row, R.id.txtv_goods_name) + " " + MainScreen.text(row, R.id.txtv_goods_price));

        row.findViewById(R.id.linear_bt).performClick();
        byte[] picture = jpeg(0x3366CC);
        photo(g, g.imageUtil2, true, picture);
        // Stored under goods/ plus the goods code, and the twelfth goods item gets a non-empty
        // indate.
        assertArrayEquals(picture, s.images.images.get("goods/G508112"));
        assertEquals(false, s.stores.store("S5081").goods.get(11).indate.isEmpty());

        row.findViewById(R.id.img_goods).performClick();
        Intent p = Host.next(g);
        assertEquals(3, p.getIntExtra("type", -1));
        preview(p);
    }

    @Test
    public void paperImagesAddMemoDelete() throws Exception {
        s.gateway.addBranch("B509", "자곡지점", "H0509");
        TabControll t = MainScreen.open(s, "hub509", 35, "B509");
        MainScreen.tab(t, 4);
        MainScreen.click(t, R.id.layoutImgPaper);
        ImgPaperActivity a = Host.open(ImgPaperActivity.class, Host.next(t));
        ListView l = a.findViewById(R.id.common_listview);
        // The list is read only once loading clears; with no papers it is empty.
        Host.await(() -> !a.loading);
        assertEquals(0, l.getAdapter().getCount());

        a.findViewById(R.id.btn_insert).performClick();
        byte[] picture = jpeg(0x33CC33);
        photo(a, a.imageUtil3, false, picture);
        Host.await(() -> l.getAdapter().getCount() == 1);
        // The upload created the only paper, owned by the logged-in account and stored under its
        // imgId.
        standin.StoreDesk.Paper paper = s.stores.papers.values().iterator().next();
        assertEquals("hub509", paper.owner);
        assertArrayEquals(picture, s.images.images.get("paper/" + paper.imgId));
        // A paper without a memo shows 메모 없음.
        assertEquals("메모 없음", MainScreen.text(l.getAdapter().getView(0, null, l), R.id.descrip));

        l.getAdapter().getView(0, null, l).findViewById(R.id.goodsImg).performClick();
        preview(Host.next(a));

        l.getAdapter().getView(0, null, l).findViewById(R.id.linear_bt).performClick();
        // answer fills the memo dialog and presses its first button.
        answer(a, m -> ((EditText) m.findViewById(R.id.msg_input_edit)).setText("2층 창고"), R.id.dual_button1);
        Host.await(() -> "수정되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2층 창고", paper.memo);
        assertEquals("2층 창고", MainScreen.text(l.getAdapter().getView(0, null, l), R.id.descrip));

        l.getAdapter().getView(0, null, l).findViewById(R.id.revision).performClick();
        // The delete confirm is accepted with no input, and the paper leaves both the list and the
        // store.
        answer(a, m -> { }, R.id.cust_ok_button);
        Host.await(() -> "삭제되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        Host.await(() -> l.getAdapter().getCount() == 0);
        assertEquals(0, s.stores.papers.size());
    }
}
