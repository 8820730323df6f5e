// Stand-in for the MoGu offerwall SDK's exception.
package com.fendasz.moku.planet.exception

class MokuException(message: String) : Exception(message)
