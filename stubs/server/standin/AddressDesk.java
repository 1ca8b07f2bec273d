// Stand-in for the gateway's address search codes: 229 gu/gun names of a si/do,
// 231 area search, 230 area detail. One areas table, which StoreDesk also reads for 274.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class AddressDesk {
    /** One searchable area (a building or lot). Fields are mutable for tests. */
    public static class Area {
        public final String code;
        public String regionCode, si, gu, dong, name, lat = "37.5", lng = "127.0";

        public Area(String code) {
            this.code = code;
        }

        /** The full address shown in lists. */
        public String address() {
            return si + " " + gu + " " + dong + " " + name;
        }
    }

    public final Gateway gateway;
    /** Areas by code. */
    public final Map<String, Area> areas = new LinkedHashMap<>();

    public AddressDesk(Gateway gateway) {
        this.gateway = gateway;
        gateway.codes.put("229", this::guList);
        gateway.codes.put("231", this::search);
        gateway.codes.put("230", this::detail);
    }

    public Area addArea(String code, String regionCode, String si, String gu, String dong, String name) {
        synchronized (gateway) {
            Area a = new Area(code);
            a.regionCode = regionCode;
            a.si = si;
            a.gu = gu;
            a.dong = dong;
            a.name = name;
            areas.put(code, a);
            return a;
        }
    }

    // 229: F0 class "0", F1 region code. T0 count, then one gu/gun name a token.
    private Gateway.Reply guList(Gateway.Request r) {
        if (!r.field(0).equals("0")) return Gateway.Reply.fail("잘못된 요청입니다.");
        TreeSet<String> gus = new TreeSet<>();
        for (Area a : areas.values()) if (a.regionCode.equals(r.field(1))) gus.add(a.gu);
        List<String> t = new ArrayList<>(gus);
        t.add(0, String.valueOf(gus.size()));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 231: F0 region code, F1 gu, F2 dong/road text, F3 detail, F4 phrase, F5 sort ("0" dong,
    // "1" name), F6 page, F7 size. Flat name, code pairs.
    private Gateway.Reply search(Gateway.Request r) {
        String phrase = r.field(4).equals("상용구없음") ? "" : r.field(4);
        List<Area> found = new ArrayList<>();
        for (Area a : areas.values()) {
            if (a.regionCode.equals(r.field(0)) && a.gu.equals(r.field(1))
                    && (a.dong.contains(r.field(2)) || a.name.contains(r.field(2)))
                    && a.name.contains(r.field(3)) && a.name.contains(phrase)) {
                found.add(a);
            }
        }
        found.sort(r.field(5).equals("1") ? Comparator.comparing((Area a) -> a.name)
                : Comparator.comparing((Area a) -> a.dong).thenComparing(a -> a.name));
        return StoreDesk.page(found, r.field(6), r.field(7), (a, t) -> t.addAll(List.of(a.address(), a.code)));
    }

    // 230: F0 area code, F1 region code. T0-T7 address parts, T8 latitude, T9 longitude.
    private Gateway.Reply detail(Gateway.Request r) {
        Area a = areas.get(r.field(0));
        if (a == null || !a.regionCode.equals(r.field(1))) return Gateway.Reply.fail("주소 정보가 없습니다.");
        return Gateway.Reply.ok(a.si, a.gu, a.dong, a.name, "", "", "", "", a.lat, a.lng);
    }
}
