/*
 * Eight string fields with getters only, plus currentState, the one field with a setter.
 */
package com.sc.sr.bean;

/**
 * An order in the pool; currentState is the grab button's state, not sent by the server.
 */
public class OrderBean {
    private String id;
    private String releaseTime;
    private String name;
    private String area;
    private String price;
    private String description;
    private String code;
    private String userName;
    /**
     * Null until setCurrentState is called, since nothing here gives it a default.
     */
    private ButtonState currentState;

    /**
     * The four values the grab button's state can take.
     */
    public enum ButtonState {
        OPTION_ONCLICK, OPTION_PROGROSS, OPTION_SUCCESS, OPTION_FAILE
    }

    public String getId() {
        return id;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public String getUserName() {
        return userName;
    }

    public ButtonState getCurrentState() {
        return currentState;
    }

    /**
     * The only mutator, so list code can update a row's button state in place and rebind it.
     */
    public void setCurrentState(ButtonState currentState) {
        this.currentState = currentState;
    }
}
