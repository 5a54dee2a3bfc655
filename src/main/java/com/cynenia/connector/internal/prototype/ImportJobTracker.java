package com.cynenia.connector.internal.prototype;

import java.util.UUID;

/**
 * Tracks a single import job. Nodes must be added before reportFailure or reportFinished, because
 * those counts decide the final status and message.
 */
public interface ImportJobTracker {
    /** <div>
     *  Report that the import job has started.
     *  </div>
     */
    void reportStarted();

    /** <div>
     *  Report that the import job failed.
     *  </div>
     */
    void reportFailure();

    /** <div>
     *  Report that the import job is finished.
     *  </div>
     */
    void reportFinished();

    /** <div>
     *  Report an ongoing message to Cynenia.
     *  </div>
     */
    void reportMessage(String message);

    /** <div>
     *  Add a failed node to the tracker.
     *  </div>
     */
    void addFailedNode(String externalId);

    /** <div>
     *  Add an imported node to the tracker.
     *  </div>
     */
    void addImportedNode(String externalId);

    /** <div>
     *  Set the network ID for the import job.
     *  </div>
     */
    void setNetworkId(UUID networkId);

    /** <div>
     *  Get the job ID for the import job.
     *  </div>
     */
    UUID getJobId();
}
