// Stand-in for the helper R8 placed in androidx.work.impl.constraints.trackers when it outlined a
// call (it is in no published jar): g gives CarrierAdActivity's photo notice, the HTML its other
// branch holds, read with FROM_HTML_MODE_LEGACY (deps.md 1.1).
package androidx.work.impl.constraints.trackers;

import android.text.Html;
import android.text.Spanned;

public class a {
    public static Spanned g() {
        return Html.fromHtml("* <font color='red'>왼쪽+뒤쪽+번호판 / 오른쪽+뒤쪽+번호판</font> = 총 2장의 사진<br/>* 배달통 파손, 훼손 상태를 확인하기 위한 절차입니다.<br/>* 배달통 사진은 <font color='red'>매 월 20일~30일 사이 새롭게 촬영하여</font> 업데이트가 필요합니다.", Html.FROM_HTML_MODE_LEGACY);
    }
}
