/*
 * Builds exception message text. Each method calls toString on its argument, so a null argument
 * throws NullPointerException before any text is built. For example, notFoundMessage("call", -1)
 * gives "call[-1] not found", the message that removeCall uses.
 */
package app.sip.call;

public abstract class ErrorMessages {
    public static String notNullMessage(Object object){ return "" + object.toString() + " can not be NULL"; }

    public static String emptyMessage(Object object) {
        return "" + object.toString() + " is empty";
    }

    public static String notInitializedMessage(Object object) { return object.toString() + "  not initialized properly"; }

    public static String maxReachedMessage(Object type, Object limit) { return "Maximum "+ type.toString() + "[" + limit.toString() + "] reached"; }

    public static String notFoundMessage(Object type, int id) { return type.toString() + "[" + id + "] not found"; }

    public static String notValidMessage(Object type, int id) { return type.toString() + "[" + id + "] is not valid"; }

    public static String nullMessage(Object object) {return object.toString() + " is null";}
}
