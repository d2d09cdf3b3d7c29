/*
 * A predicate that decides from session metadata and disabled capabilities whether to track a
 * stream.
 */
package com.veltavo.adtech.core.modules

import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.core.models.SessionMetadata

interface ShouldTrackStream : (SessionMetadata, Set<Capability>?) -> Boolean
