package app.form;

import io.channel.plugin.android.model.entity.FormInput;
import io.channel.plugin.android.model.enumerate.FormGroupType;

/** FormInput 의 FormGroupType / bindingKey 매핑 도우미
 */
public abstract class FormInputMapper {

    /** FormInput 을 FormGroupType 으로 변환 — Companion.fromFormInput 위임
     * @param input 변환할 FormInput
     * @return 대응하는 FormGroupType
     */
    public static FormGroupType toFormGroupType(FormInput input) {
        return FormGroupType.Companion.fromFormInput(input);
    }

    /** bindingKey 를 프로필 필드 이름 (name/mobileNumber/email) 으로 매핑, 그 외에는 빈 문자열
     * @param input 매핑할 FormInput
     * @return 매핑된 이름 또는 빈 문자열
     */
    public static String resolveBindingName(FormInput input) {
        // A missing binding key maps to the empty string, the same result as an unknown key.
        String bindingKey = input.getBindingKey();
        if (bindingKey == null) {
            return "";
        }
        // Each case label is the hashCode of the key compared inside it; equals rejects other
        // strings that share that hash. Changing a key literal means updating its label too.
        switch (bindingKey.hashCode()) {
            case 739853876:
                if (bindingKey.equals("user.profile.email")) {
                    return "email";
                }
                return "";
            case 1548143859:
                if (bindingKey.equals("user.profile.name")) {
                    return "name";
                }
                return "";
            case 670843123:
                if (bindingKey.equals("user.profile.mobileNumber")) {
                    return "mobileNumber";
                }
                return "";
            default:
                return "";
        }
    }
}
