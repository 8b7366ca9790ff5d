/*
 * Contract for a handler that answers each reader request with a matching response object, one
 * method per operation. The operations are discovery, activation, update, disconnect,
 * payment-method collection and its cancel, PIN collection, a faked contactless outcome, a
 * simulated collection and stopping the server.
 */
package com.stripe.cots.aidlservice;

public interface CotsRequestHandler {

	CotsActivateReaderResponse activateReader(CotsActivateReaderRequest cotsActivateReaderRequest);

	CotsCollectPinResponse collectPin(CotsCollectPinRequest cotsCollectPinRequest);

	CotsUpdateReaderResponse updateReader(CotsUpdateReaderRequest cotsUpdateReaderRequest);

	CotsCancelCollectPaymentMethodResponse cancelCollectPaymentMethod(CotsCancelCollectPaymentMethodRequest cotsCancelCollectPaymentMethodRequest);

	CotsDisconnectReaderResponse disconnectReader(CotsDisconnectReaderRequest cotsDisconnectReaderRequest);

	CotsDiscoverReaderResponse discoverReader(CotsDiscoverReaderRequest cotsDiscoverReaderRequest);

	CotsSetFakedContactlessOutcomeResponse setFakedContactlessOutcome(CotsSetFakedContactlessOutcomeRequest cotsSetFakedContactlessOutcomeRequest);

	CotsCollectPaymentMethodResponse collectPaymentMethod(CotsCollectPaymentMethodRequest cotsCollectPaymentMethodRequest);

	CotsKillAidlServerResponse killAidlServer(CotsKillAidlServerRequest cotsKillAidlServerRequest);

	/**
	 * Only the simulated collection declares InterruptedException, so an implementation may wait
	 * there and callers must handle interruption.
	 */
	CotsSimulatedCollectPaymentMethodResponse simulatedCollectPaymentMethod(CotsSimulatedCollectPaymentMethodRequest cotsSimulatedCollectPaymentMethodRequest) throws InterruptedException;
}
