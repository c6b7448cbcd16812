package limits

/**
 * The rate limiter of the data collector factory; nothing reads it yet, so it has no members.
 */
class RateLimiter
