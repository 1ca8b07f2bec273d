// Starts the stand-in servers on loopback and points the app's server settings at them.
package standin;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.Security;

public class Servers {
    public final Gateway gateway;
    public final OAuthServer oauth;
    public final OrderDesk desk;
    public final MessageDesk messages;
    public final BranchDesk branchDesk;
    public final AddressDesk addresses;
    public final CarrierDesk carriers;
    public final StoreDesk stores;
    public final ImageServer images;
    public final OrderDetailDesk detail;
    public final OrdersApi orders;
    public final RiderDesk riders;
    public final StatsDesk stats;
    public final PushServer push;
    public final Fulfillment fulfillment;
    public final OrderEntryDesk entry;

    Servers(Gateway gateway, OAuthServer oauth) {
        this.gateway = gateway;
        this.oauth = oauth;
        this.desk = new OrderDesk(gateway);
        this.branchDesk = new BranchDesk(gateway, desk);
        this.carriers = new CarrierDesk(gateway, desk);
        this.addresses = new AddressDesk(gateway);
        this.stores = new StoreDesk(gateway, desk, addresses, branchDesk);
        this.images = new ImageServer(stores);
        this.riders = new RiderDesk(gateway, desk, images);
        this.detail = new OrderDetailDesk(gateway, desk, riders, stores);
        this.orders = new OrdersApi(oauth, desk, riders);
        this.stats = new StatsDesk(gateway, desk, riders);
        this.push = new PushServer(oauth);
        this.messages = new MessageDesk(gateway, desk, riders);
        this.fulfillment = new Fulfillment(oauth, gateway, desk, riders, push);
        this.entry = new OrderEntryDesk(gateway, desk, stores, addresses);
    }

    public static Servers start() throws Exception {
        // A device's runtime has Bouncy Castle's BKS keystores; a JVM has to be given them.
        if (Security.getProvider("BC") == null) Security.addProvider(new BouncyCastleProvider());
        // A device's runtime is Dalvik, where Retrofit hands its callbacks to the main thread.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Servers.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        Gateway gateway = new Gateway().start();
        OAuthServer oauth = new OAuthServer(gateway).start();
        System.setProperty("fentelio.gateway.host", "127.0.0.1");
        System.setProperty("fentelio.gateway.port", "" + gateway.port());
        System.setProperty("fentelio.oauth.url", "http://127.0.0.1:" + oauth.port());
        // No geocoding stand-in: a closed loopback port, so address look-ups fail at once and give "".
        System.setProperty("fentelio.geocode.url", "http://127.0.0.1:1/geocode");
        Servers s = new Servers(gateway, oauth);
        s.images.start();
        System.setProperty("fentelio.upload.host", "127.0.0.1");
        System.setProperty("fentelio.upload.port", "" + s.images.uploadPort());
        System.setProperty("fentelio.image.url", s.images.url());
        System.setProperty("fentelio.orders.url", "http://127.0.0.1:" + s.orders.start().port());
        s.orders.serve("/api/v1/fulfillment/", s.fulfillment::handle);
        System.setProperty("fentelio.push.url", "http://127.0.0.1:" + s.push.begin().getPort());
        return s;
    }

    public void stop() throws InterruptedException {
        push.stop();
        images.stop();
        orders.stop();
        oauth.stop();
        gateway.stop();
    }
}
