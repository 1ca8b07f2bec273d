// Stand-in for the comparator R8 placed in androidx.core.provider when it outlined a lambda of
// WorkerControlNaverActivity (it is in no published jar; deps.md 1.1): it orders the live map's
// workers by name. It names the app's fulfillment record, so it is built with the app's sources.
package androidx.core.provider;

import com.Fentelio.comunity.retrofit.dto.fulfillment.FulfillmentDto;

import java.util.Comparator;

public class a implements Comparator<Object> {
    public final int kind;

    public a(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object x, Object y) {
        return ((FulfillmentDto.ResponseData) x).getUser().getName().compareTo(((FulfillmentDto.ResponseData) y).getUser().getName());
    }
}
