package net.vallara.service;

/**
 * A parsed server response; ServerApiManager caches these per request key.
 */
interface ApiResult {
}
