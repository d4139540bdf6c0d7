/*
 * Splits failures into API errors reported inside a reply, which are plain exceptions, and HTTP
 * failures, which extend IOException and carry their status code. Client and server errors have
 * separate open base classes so callers can catch a whole range, and each common status has its
 * own subclass with a fixed code and message.
 */
package com.jalberix.wiatag.data.remote.wialonapi

import java.io.IOException

/** An error object in an API reply: its code and the server's reason. */
class EnterpriseException(val code: Int, message: String) : Exception(message)

/** An HTTP status other than success. */
open class NetworkException(val code: Int, message: String) : IOException(message)

open class ClientException(code: Int, message: String) : NetworkException(code, message)

open class ServerException(code: Int, message: String) : NetworkException(code, message)

class BadRequestException : ClientException(400, "Bad Request")
class UnauthorizedException : ClientException(401, "Unauthorized")
class ForbiddenException : ClientException(403, "Forbidden")
class NotFoundException : ClientException(404, "Not Found")
class InternalServerErrorException : ServerException(500, "Internal Server Error")
class BadGatewayException : ServerException(502, "Bad Gateway")
class ServiceUnavailableException : ServerException(503, "Service Unavailable")
class GatewayTimeoutException : ServerException(504, "Gateway Timeout")
