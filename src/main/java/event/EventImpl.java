/*
 * Holds an immutable Event. Payload and priority are required, while code and productData may be
 * null. The eventContext argument is not stored, and getEventContext returns null. equals and
 * hashCode both use code, payload, priority and productData, so equal events have equal hashes.
 */
package event;

final class EventImpl extends Event {

    private final Integer code;
    private final Object payload;
    private final Priority priority;
    private final ProductData productData;

    EventImpl(Integer code, Object payload, Priority priority, ProductData productData, EventContext eventContext){
       this.code = code;
       // A null payload is checked before priority, so when both are null the message is "Null
       // payload".
       if(payload == null) {
           throw new NullPointerException("Null payload");
       }

       this.payload = payload;
       if(priority == null) {
           throw new NullPointerException("Null priority");
       }

       this.priority = priority;
       this.productData = productData;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public Object getPayload() {
        return payload;
    }

    @Override
    public EventContext getEventContext() {
        return null;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public ProductData getProductData() {
        return productData;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares with any Event implementation through its getters. Code and productData are
        // matched null-aware: two nulls are equal, and one null is never equal to a value.
        if (o instanceof Event) {
            Event that = (Event) o;
            if (((this.code == null) ? (that.getCode() == null) : this.code.equals(that.getCode()))
                            && this.payload.equals(that.getPayload())
                            && this.priority.equals(that.getPriority())
                            && ((this.productData == null) ? (that.getProductData() == null) : this.productData.equals(that.getProductData()))) {
                // the event context is queried but not compared
                that.getEventContext();
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field multiplies by 1000003 and XORs in its hash, counting
        // null as 0. For example, with a null code, h$ is 1000003 after the first multiply and
        // stays 1000003 after the XOR with 0. Later products wrap around on int overflow.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (this.code == null) ? 0 : this.code.hashCode();
        h$ *= 1000003;
        h$ ^= this.payload.hashCode();
        h$ *= 1000003;
        h$ ^= this.priority.hashCode();
        h$ *= 1000003;
        h$ ^= (this.productData == null) ? 0 : this.productData.hashCode();
        // The fifth multiply keeps a slot for the event context, which adds nothing.
        h$ *= 1000003;
        // the event context is always null
        h$ ^= 0;
        return h$;
    }

    @Override
    public String toString() {
        // Always prints eventContext=null, since no context is stored.
        return "Event{"
                + "code=" + this.code + ", "
                + "payload=" + this.payload + ", "
                + "priority=" + this.priority + ", "
                + "productData=" + this.productData + ", "
                + "eventContext=" + null
                + "}";
    }
}
