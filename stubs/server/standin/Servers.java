// Starts the stand-in servers on loopback and points the app's server settings at them.
package standin;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.Security;

public class Servers {
    public final Gateway gateway;
    public final OAuthServer oauth;
    public final OrderDesk desk;
    public final MessageDesk messages;

    Servers(Gateway gateway, OAuthServer oauth) {
        this.gateway = gateway;
        this.oauth = oauth;
        this.desk = new OrderDesk(gateway);
        this.messages = new MessageDesk(gateway, desk);
    }

    public static Servers start() throws Exception {
        // A device's runtime has Bouncy Castle's BKS keystores; a JVM has to be given them.
        if (Security.getProvider("BC") == null) Security.addProvider(new BouncyCastleProvider());
        Gateway gateway = new Gateway().start();
        OAuthServer oauth = new OAuthServer(gateway).start();
        System.setProperty("fentelio.gateway.host", "127.0.0.1");
        System.setProperty("fentelio.gateway.port", "" + gateway.port());
        System.setProperty("fentelio.oauth.url", "http://127.0.0.1:" + oauth.port());
        // No geocoding stand-in: a closed loopback port, so address look-ups fail at once and give "".
        System.setProperty("fentelio.geocode.url", "http://127.0.0.1:1/geocode");
        return new Servers(gateway, oauth);
    }

    public void stop() {
        oauth.stop();
        gateway.stop();
    }
}
