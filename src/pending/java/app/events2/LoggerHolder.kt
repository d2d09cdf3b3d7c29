/*
 * Wraps a Logger2, which DispatchConsumer receives as its untyped argument and casts back to reach
 * the logger.
 */
package app.events2

import logging.Logger2

class LoggerHolder(val logger: Logger2)
