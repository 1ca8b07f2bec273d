/*
 * One View.OnClickListener class serves many views: each instance pairs a target object with an
 * integer type, and onClick routes the clicked view to the static method that type selects on the
 * target's class. The type must match the target's runtime class, because each branch casts target
 * before the call. A mismatch surfaces as a ClassCastException when the view is clicked, not when
 * the listener is built. Both fields are final, so an instance holds no state that changes between
 * clicks.
 */
package app.listener;

import android.view.View;

import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.HostMessageTextView;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.AbsHostMessageHolder;
import com.dordavel.channel.plugin.android.activity.common.error.ErrorRefreshView;
import com.dordavel.channel.plugin.android.activity.download.DownloadActivity;
import com.dordavel.channel.plugin.android.view.toggle.ChToggleView;

import io.channel.plugin.android.feature.chat.command.input.CommandChipView;
import io.channel.plugin.android.feature.chat.view.ExpandableTextBannerView;
import io.channel.plugin.android.feature.chat.view.ManagerProfileBottomSheet;
import io.channel.plugin.android.feature.chat.view.TranslationView;
import io.channel.plugin.android.feature.lounge.LoungeActivity;
import io.channel.plugin.android.feature.lounge.screens.chats.viewholder.ChatsViewHolder;
import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenView;
import io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger.AppMessengerBottomSheetDialog;
import io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger.IntegrationAppButton;
import io.channel.plugin.android.feature.lounge.screens.home.view.notifications.UnreadNotificationCardsView;
import io.channel.plugin.android.feature.lounge.screens.home.view.notifications.UnreadNotificationRootView;
import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenView;
import io.channel.plugin.android.feature.lounge.screens.settings.view.SettingsHeaderView;
import io.channel.plugin.android.presentation.common.message.view.FullScreenPopupContentView;
import io.channel.plugin.android.presentation.feature.popup.view.FullScreenPopupView;
import io.channel.plugin.android.view.bottomsheet.operation.ChOperationTimesBottomSheet;
import io.channel.plugin.android.view.form.ChCheckBox;
import io.channel.plugin.android.view.form.ChRadioButton;
import io.channel.plugin.android.view.form.ChTextField;
import io.channel.plugin.android.view.form.bottom_sheet_form.ChBaseSelectFormBottomSheet;
import io.channel.plugin.android.view.form.dialog.ChCountryCodeBottomSheetDialog;
import io.channel.plugin.android.view.form.group.CsatSelectFormGroup;
import io.channel.plugin.android.view.video.YouTubePlayerView;

/** 여러 View 의 클릭 리스너를 인덱스 기반 dispatch 로 통합
 */
public final class ClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; 0 through 28 have their own cases, and every other value,
     * including negatives, falls to the ErrorRefreshView branch.
     */
    public final int type;
    /**
     * Receiver handed to the selected static method; its runtime class must be the one that branch
     * casts to, and for type 18 it is a String rather than a view.
     */
    public final Object target;

    /**
     * Stores both values as given with no check, so a wrong pairing of target and type is only
     * detected once the view is clicked.
     */
    public ClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Each case calls exactly one static method with the target and the clicked view, then
        // breaks, so one click runs only one handler.
        switch (type) {
            case 0:
                ChatsViewHolder.b((ChatsViewHolder) target, view);
                break;
            case 1:
                AppMessengerBottomSheetDialog.f((AppMessengerBottomSheetDialog) target, view);
                break;
            case 2:
                IntegrationAppButton.h((IntegrationAppButton) target, view);
                break;
            case 3:
                SettingsHeaderView.i((SettingsHeaderView) target, view);
                break;
            case 4:
                GlobalNavigation.i((GlobalNavigation) target, view);
                break;
            case 5:
                HostMessageTextView.k((HostMessageTextView) target, view);
                break;
            case 6:
                AbsHostMessageHolder.e((AbsHostMessageHolder) target, view);
                break;
            case 7:
                DownloadActivity.h((DownloadActivity) target, view);
                break;
            case 8:
                CommandChipView.l((CommandChipView) target, view);
                break;
            case 9:
                ExpandableTextBannerView.h((ExpandableTextBannerView) target, view);
                break;
            case 10:
                ManagerProfileBottomSheet.h((ManagerProfileBottomSheet) target, view);
                break;
            case 11:
                TranslationView.h((TranslationView) target, view);
                break;
            case 12:
                LoungeActivity.j((LoungeActivity) target, view);
                break;
            case 13:
                HomeScreenView.h((HomeScreenView) target, view);
                break;
            case 14:
                UnreadNotificationCardsView.h((UnreadNotificationCardsView) target, view);
                break;
            case 15:
                UnreadNotificationRootView.h((UnreadNotificationRootView) target, view);
                break;
            case 16:
                SettingsScreenView.h((SettingsScreenView) target, view);
                break;
            case 17:
                // Here the target is a ChToggleView, yet the handler is on SettingsScreenView, so
                // a listener of this type is built with the toggle itself as target.
                SettingsScreenView.i((ChToggleView) target, view);
                break;
            case 18:
                // The only branch that passes the view first and whose target is a String, so a
                // listener of type 18 must be created with a String target.
                SettingsScreenView.l(view, (String) target);
                break;
            case 19:
                FullScreenPopupContentView.i((FullScreenPopupContentView) target, view);
                break;
            case 20:
                FullScreenPopupView.i((FullScreenPopupView) target, view);
                break;
            case 21:
                ChOperationTimesBottomSheet.f((ChOperationTimesBottomSheet) target, view);
                break;
            case 22:
                ChCheckBox.h((ChCheckBox) target, view);
                break;
            case 23:
                ChRadioButton.h((ChRadioButton) target, view);
                break;
            case 24:
                ChTextField.h((ChTextField) target, view);
                break;
            case 25:
                ChBaseSelectFormBottomSheet.f((ChBaseSelectFormBottomSheet) target, view);
                break;
            case 26:
                ChCountryCodeBottomSheetDialog.f((ChCountryCodeBottomSheetDialog) target, view);
                break;
            case 27:
                CsatSelectFormGroup.h((CsatSelectFormGroup) target, view);
                break;
            case 28:
                YouTubePlayerView.k((YouTubePlayerView) target, view);
                break;
            default:
                // Reached for any type outside 0 to 28, which turns an unexpected type into a cast
                // to ErrorRefreshView; e.g. type 29 with a ChatsViewHolder target throws
                // ClassCastException rather than being ignored.
                ErrorRefreshView.h((ErrorRefreshView) target, view);
                break;
        }
    }
}
