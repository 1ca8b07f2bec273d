/*
 * Resolves the name or description of a NameDescI18nEntity in the current user's language, or
 * falls back to the entity's default. Both methods walk the same null-checked chain: user,
 * language, i18n map, entry for that language.
 */
package app.form;

import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.store.UserStore;

import io.channel.plugin.android.extension.CommonExtensionsKt;
import io.channel.plugin.android.model.api.NameDesc;
import io.channel.plugin.android.model.entity.NameDescI18nEntity;

import java.util.Map;

/** NameDescI18nEntity 의 name/description 을 사용자 언어로 해석, 없으면 기본값 사용
 */
public abstract class NameDescResolver {

    public static String getLocalizedName(NameDescI18nEntity target) {
        String value = null;
        // The user is read from UserStore on every call, so each result follows whatever user is
        // current at that moment, with nothing cached.
        User user = UserStore.get().user.get();
        if (user != null) {
            String language = user.getLanguage();
            if (language != null) {
                Map<String, NameDesc> map = target.getNameDescI18nMap();
                if (map != null) {
                    NameDesc nameDesc = map.get(language);
                    if (nameDesc != null) {
                        value = nameDesc.getName();
                    }
                }
            }
        }
        // If any link in the chain is null, value stays null; e.g. language "ko" with no "ko" key
        // in the map leaves value null, and the default name is passed to orElse as the fallback.
        return CommonExtensionsKt.orElse(value, target.getDefaultName());
    }

    public static String getLocalizedDescription(NameDescI18nEntity target) {
        String value = null;
        User user = UserStore.get().user.get();
        if (user != null) {
            String language = user.getLanguage();
            if (language != null) {
                Map<String, NameDesc> map = target.getNameDescI18nMap();
                if (map != null) {
                    NameDesc nameDesc = map.get(language);
                    if (nameDesc != null) {
                        value = nameDesc.getDescription();
                    }
                }
            }
        }
        return CommonExtensionsKt.orElse(value, target.getDefaultDescription());
    }
}
