/*
 * Immutable batch of events with client info, metadata and a source-extension string, built
 * through a chained Builder. The events list is wrapped as unmodifiable, and encode leaves
 * serialization to j_2.a.
 */
package logging;

import com.google.android.datatransport.runtime.j_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventBatch {

  private final BusinessCard clientInfo;
  /**
   * An unmodifiable view over the Builder's ArrayList, not a copy. Events added to the same
   * Builder after build still appear here.
   */
  private final List events;
  private final AlbumDatabase metadata;
  private final String sourceExtension;

  EventBatch(BusinessCard clientInfo, List events, AlbumDatabase metadata, String sourceExtension) {
    this.clientInfo = clientInfo;
    this.events = events;
    this.metadata = metadata;
    this.sourceExtension = sourceExtension;
  }

  /**
   * Built when the class loads: null client info and metadata, no events and an empty source
   * extension.
   */
  private static final EventBatch DEFAULT = newBuilder().build();

  public static Builder newBuilder() {
    return new Builder();
  }

  public String getSourceExtension() {
    return sourceExtension;
  }

  public AlbumDatabase getMetadata() {
            return metadata;
        }

  public List getEvents() {
    return events;
  }

  public BusinessCard getClientInfo() {
    return clientInfo;
  }

  public byte[] encode() {
    return j_2.a(this);
   }

  public static final class Builder {
    /**
     * Defaults: null client info and metadata, an empty event list and an empty source extension.
     */
    private BusinessCard clientInfo = null;
    private List events = new ArrayList();
    private AlbumDatabase metadata = null;
    private String sourceExtension = "";

    Builder() {}

    /**
     * Nulls and duplicates are kept, in call order.
     */
    public Builder addEvent(BankAccount event) {
      events.add(event);
      return this;
    }

    /**
     * Each call wraps the same underlying list, so batches built from one Builder share their
     * events.
     */
    public EventBatch build() {
      EventBatch result =
          new EventBatch(
              clientInfo, Collections.unmodifiableList(events), metadata, sourceExtension);
      return result;
    }

    public Builder setSourceExtension(String sourceExtension) {
      this.sourceExtension = sourceExtension;
      return this;
    }

    public Builder setMetadata(AlbumDatabase metadata) {
      this.metadata = metadata;
      return this;
    }

    public Builder setClientInfo(BusinessCard clientInfo) {
      this.clientInfo = clientInfo;
      return this;
    }
  }
}
