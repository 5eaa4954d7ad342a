/*
 * Creates events through EventImpl with a null code and a null context. ofDefault and
 * ofWithProductData use DEFAULT priority, ofHighest uses HIGHEST, and only ofWithProductData sets
 * product data.
 */
package event;

public abstract class Event {

    public static Event ofDefault(Object payload) {
      return new EventImpl(null, payload, Priority.DEFAULT, null, null);
    }

    public static Event ofWithProductData(Object payload, ProductData productData) {
        return new EventImpl(null, payload, Priority.DEFAULT, productData,null);
    }

    public static Event ofHighest(Object payload) {
        return new EventImpl(null, payload, Priority.HIGHEST, null, null);
    }

    public abstract Integer getCode();

    public abstract Object getPayload();

    public abstract EventContext getEventContext();

    public abstract Priority getPriority();

    public abstract ProductData getProductData();
}
