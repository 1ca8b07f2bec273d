package com.Fentelio.util;

import android.text.Html;
import android.text.Spanned;

/**
 * Text the shrinker had outlined into a library package (androidx.work.impl.constraints.trackers.a).
 */
public class HtmlText {

    /** CarrierAdActivity's photo notice: the HTML its older-platform branch holds. */
    public static Spanned carrierGuide() {
        return Html.fromHtml("* <font color='red'>왼쪽+뒤쪽+번호판 / 오른쪽+뒤쪽+번호판</font> = 총 2장의 사진<br/>* 배달통 파손, 훼손 상태를 확인하기 위한 절차입니다.<br/>* 배달통 사진은 <font color='red'>매 월 20일~30일 사이 새롭게 촬영하여</font> 업데이트가 필요합니다.", Html.FROM_HTML_MODE_LEGACY);
    }
}
