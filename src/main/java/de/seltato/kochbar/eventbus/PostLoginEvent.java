/*
 * Event carrying a Login that is set once at construction and read back through getLogin.
 */
package de.seltato.kochbar.eventbus;

import de.seltato.kochbar.model.UserCookie.Login;

public class PostLoginEvent {

    private Login login;

    public PostLoginEvent(Login login) {

        this.login = login;
    }

    public Login getLogin() {
        return login;
    }
}
