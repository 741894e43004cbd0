package app.net;

import g.G;

import java.util.concurrent.TimeUnit;

public class ApiConfig {

    public final static G httpClient = new G
            .a_2()
            .b(30, TimeUnit.SECONDS)
            .c(30, TimeUnit.SECONDS)
            .a(6, TimeUnit.SECONDS)
            .a();

    public static String getPrivacyUrl() {
        return "http://online.service.example:1002/wqyd/static/docs/UserAgreementPrivacyStatement.html";
    }
}
