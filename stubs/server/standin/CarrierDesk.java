// Stand-in for the gateway's carrier (rider car) codes: 212 the cars of the login's branches and
// 213 recording a car's number once its two photos are uploaded. Registers
// its handlers into Gateway.codes and answers from one cars table (branches: Gateway.branches).
package standin;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CarrierDesk {
    /** One rider's car. Fields are mutable for tests. */
    public static class Car {
        public final String wkCode;
        public String wkName, brCode;
        public String carNum = "", carUseYn = "Y", memo = "", adComp = "";
        public String updateDate = "", updateUsrId = "", lastUploadDate = "";   // yyyyMMddHHmmss

        public Car(String wkCode) {
            this.wkCode = wkCode;
        }
    }

    public final Gateway gateway;
    public final OrderDesk desk;
    /** Cars by rider code, in the order they were added. */
    public final Map<String, Car> cars = new LinkedHashMap<>();

    public CarrierDesk(Gateway gateway, OrderDesk desk) {
        this.gateway = gateway;
        this.desk = desk;
        gateway.codes.put("212", this::list);
        gateway.codes.put("213", this::record);
    }

    public Car addCar(String wkCode, String brCode, String wkName, String carNum) {
        synchronized (gateway) {
            Car c = new Car(wkCode);
            c.brCode = brCode;
            c.wkName = wkName;
            c.carNum = carNum;
            cars.put(wkCode, c);
            return c;
        }
    }

    // 212: F0 "", F1 login id, F2-F4 "". Rows: seq, branch name, wkCode, wkName, brCode, hdCode,
    // carNum, carUseYn, memo, updateDate, updateUsrId, adComp, lastUploadDate.
    private Gateway.Reply list(Gateway.Request r) {
        Gateway.Account a = gateway.account(r.field(1));
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        Set<String> branches = desk.scope(a, "ALL");
        List<String> t = new ArrayList<>();
        for (Car c : cars.values()) {
            if (!branches.contains(c.brCode)) continue;
            Gateway.Branch b = gateway.branches.get(c.brCode);
            t.add(Gateway.row(t.size() + 1, b.name, c.wkCode, c.wkName, c.brCode, b.distributorId, c.carNum,
                    c.carUseYn, c.memo, c.updateDate, c.updateUsrId, c.adComp, c.lastUploadDate));
        }
        t.add(0, String.valueOf(t.size()));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 213: F0 login id, F1 wkCode, F2 car number, F3 ad company, F4 "".
    private Gateway.Reply record(Gateway.Request r) {
        Car c = cars.get(r.field(1));
        if (c == null) return Gateway.Reply.fail("기사 정보가 없습니다.");
        String now = LocalDateTime.now().format(OrderDesk.STAMP);
        c.carNum = r.field(2);
        c.adComp = r.field(3);
        c.updateUsrId = r.field(0);
        c.updateDate = now;
        c.lastUploadDate = now;
        return Gateway.Reply.ok("등록되었습니다.");
    }
}
