/*
 * Provides one entry point over the payment kernel. Contactless and EMV calls pass straight
 * through to the ContactlessKernel and EmvKernel objects, public-key calls go to one OlaPublicKey
 * owned by the instance, and card and NFC settings go to one DeviceConnection built from the
 * listener. Many kernel methods return an OlaError and take a Holders.SingleObjectHolder that is
 * handed through unchanged. Construction reads the version strings and the system handle once from
 * SystemServices, and the connection exists from then on.
 */
package ca.dalrerix.agnos.sdk

import android.app.Activity
import android.nfc.Tag
import android.nfc.tech.IsoDep

import ca.dalrerix.agnos.sdk.ola.OlaPublicKey
import ca.dalrerix.agnos.sdk.ola.types.AID
import ca.dalrerix.agnos.sdk.ola.types.BCD
import ca.dalrerix.agnos.sdk.ola.types.OlaCvmEmv
import ca.dalrerix.agnos.sdk.ola.types.OlaError
import ca.dalrerix.agnos.sdk.ola.types.OlaErrorIndicator
import ca.dalrerix.agnos.sdk.ola.types.OlaOutcomeParameter
import ca.dalrerix.agnos.sdk.ola.types.OlaUiRequest
import ca.dalrerix.agnos.sdk.ola.types.PublicKeyData
import ca.dalrerix.agnos.sdk.ola.utils.Holders

import com.sdk.engine.ContactlessKernel
import com.sdk.engine.DeviceConnection
import com.sdk.engine.EmvKernel
import com.sdk.engine.SystemServices

class Agnos(listener: DevListener) {

    /**
     * JvmOverloads lets Java callers call initialize() with no argument, which uses wait = true,
     * the same default Kotlin callers get.
     */
    @JvmOverloads
    fun initialize(wait:Boolean = true) {
        connect.initialize(wait)
    }

    /**
     * The olaContactless methods below add no logic: each forwards its arguments to the
     * ContactlessKernel member of similar name and returns that result unchanged.
     */
    fun olaContactlessGetErrorIndicator(value: Holders.SingleObjectHolder<OlaErrorIndicator>): OlaError =
        ContactlessKernel.getErrorIndicator(value)

    fun olaContactlessGetUIRequestRestart(value: Holders.SingleObjectHolder<OlaUiRequest>): OlaError =
        ContactlessKernel.getUiRequestRestart(value)

    fun olaContactlessGetUIRequestUponOutcome(value: Holders.SingleObjectHolder<OlaUiRequest>): OlaError =
        ContactlessKernel.getUiRequestUponOutcome(value)

    fun olaContactlessGetOutcome(value: Holders.SingleObjectHolder<OlaOutcomeParameter>): OlaError =
        ContactlessKernel.getOutcome(value)

    fun olaContactlessClean() =
        ContactlessKernel.clean()

    fun olaContactlessDoTransaction(): OlaError =
        ContactlessKernel.doTransaction()

    fun olaContactlessPreprocess(): OlaError =
        ContactlessKernel.preprocess()

    fun olaContactlessGetCardPreferredLanguage(value: Holders.SingleObjectHolder<CharArray>): OlaError =
        ContactlessKernel.getCardPreferredLanguage(value)

    fun olaContactlessFinalSelectCandidate(value: Int, encoding: Holders.SingleObjectHolder<Byte>): OlaError =
        ContactlessKernel.finalSelectCandidate(value, encoding)

    fun olaContactlessGetTagFromCandidate(value: Int, tag: Int, ncle: Holders.SingleObjectHolder<ByteArray>): OlaError =
        ContactlessKernel.getTagFromCandidate(value, tag, ncle)

    fun olaContactlessBuildCandidateList(encoding: Holders.SingleObjectHolder<Int>): OlaError =
        ContactlessKernel.buildCandidateList(encoding)

    fun olaContactlessCommitSupportedAIDs() =
        ContactlessKernel.commitSupportedAids()

    fun olaContactlessAddDRLSupported(
        id: ByteArray,
        newValue: BCD,
        AId: BCD,
        stopTransaction: BCD,
        ncl: Boolean,
        ncbl: Boolean,
        nclDefaultOutcome: Int
    ): OlaError = ContactlessKernel.addDrlSupported(id, newValue, AId, stopTransaction, ncl, ncbl, nclDefaultOutcome)

    fun olaContactlessAddAIDSupported(
        aid: AID,
        partialCorrespondence: Boolean,
        kernelId: Byte,
        kernelControl: ByteArray
    ): OlaError =
        ContactlessKernel.addAidSupported(aid, partialCorrespondence, kernelId, kernelControl)

    fun olaContactlessFlushAIDSupported() =
        ContactlessKernel.flushAidSupported()



    /**
     * One key store per Agnos instance, created before the init block because initializers run in
     * textual order, so every olaPublicKey call works on this same object.
     */
    private val olaPublicKey = OlaPublicKey()

    fun olaPublicKeyCommit(): OlaError            = olaPublicKey.commit()

    fun olaPublicKeyGetNextID( first: Boolean,
                               id: Holders.SingleObjectHolder<Byte>,
                               nextId: Holders.SingleObjectHolder<Byte>
    ): OlaError = olaPublicKey.getNextID(first, id, nextId)

    fun olaPublicKeyFind(
        id: OlaPublicKey,
        checkSum: ByteArray
    ): OlaError                                   = olaPublicKey.find(id, checkSum)

    fun olaPublicKeyAdd(
        id: PublicKeyData,
        checkSum: ByteArray,
        trusted: Holders.SingleObjectHolder<Boolean>
    ): OlaError                                   = olaPublicKey.add(id, checkSum, trusted)



    fun olaPublicKeyFlush() {
        return olaPublicKey.flush()
    }

    /**
     * EMV calls forward tag numbers and holders to EmvKernel without checking them.
     */
    fun olaEmvGetCVMResults(value: Holders.SingleObjectHolder<OlaCvmEmv>): OlaError =
        EmvKernel.getCvmResults(value)

    fun olaEmvGetTag(tag: Int, value: Holders.SingleObjectHolder<ByteArray>): OlaError =
        EmvKernel.getTag(tag, value)

    fun olaEmvSetTag(tag: Int, value: ByteArray): OlaError =
        EmvKernel.setTag(tag, value)

    /**
     * asysInit runs first and the handle is read afterwards, replacing the handle captured at
     * construction with the one SystemServices reports after asysInit.
     */
    fun olaArkosAsysInit(context: Any, fileName: String) {
        SystemServices.asysInit(context, fileName)
        system = SystemServices.getSystemHandle()
    }

    fun olaInitializeAtStartUp(data: ByteArray): OlaError =
        SystemServices.initializeAtStartUp(data)
    /**
     * The version getters return the strings read once in init rather than querying again, so they
     * stay fixed for the life of the instance.
     */
    fun getOlaAgnosVersions(): String =
        olaAgnosVersions
    fun getOlaImplementationVersion(): String =
        olaImplementationVersion
    fun getOlaApiVersion(): String =
        olaApiVersion

    /**
     * Assigned only in init, and every card, NFC and setting method below goes through this one
     * connection.
     */
    private var connect: DeviceConnection

    private val olaApiVersion: String
    private val olaImplementationVersion: String
    private val olaAgnosVersions: String
    private var system: Long

    /**
     * These properties have no initializers, so Kotlin requires this block to assign each of them;
     * a missing assignment fails to compile.
     */
    init {
        connect = DeviceConnection(listener)
        olaApiVersion         = SystemServices.getApiVersion()
        olaImplementationVersion    = SystemServices.getImplementationVersion()
        olaAgnosVersions   = SystemServices.getAgnosVersions()
        system             = SystemServices.getSystemHandle()
    }

    fun technoPolling(selector: Int): Int = connect.technoPolling(selector)

    fun setPerformRemoval(performRemoval: Boolean) {
        connect.setPerformRemoval(performRemoval)
    }

    fun setListener(listener: DevListener) {
        connect.setListener(listener)
    }

    /**
     * destr, terminate and clearActivity each call a different DeviceConnection method, and
     * connect is not replaced afterwards, so later calls still reach the same connection.
     */
    fun destr() {
        connect.destroy()
    }

    fun exportKCV(): ByteArray {
        return connect.exportKcv()
    }


    fun exportHashedPAN(): ByteArray {
        return connect.exportHashedPan()
    }

    fun exportCardData(): ByteArray {
        return connect.exportCardData()
    }

    /**
     * The IsoDep and Tag setters hand Android NFC objects to the connection; this class keeps no
     * reference of its own.
     */
    fun setNfcIsoDep(isoDep: IsoDep) {
        connect.setNfcIsoDep(isoDep)
    }

    fun setNfcTag(tag: Tag) {
        connect.setNfcTag(tag)
    }

    fun setKeyIn(keyIn: Boolean) {
        connect.setKeyIn(keyIn)
    }

    fun setNoPlatformSounds(v: Boolean) {
        connect.setNoPlatformSounds(v)
    }

    fun setReleaseAdapter(v: Boolean) {
        connect.setReleaseAdapter(v)
    }

    fun setDisplayToast(v: Boolean) {
        connect.setDisplayToast(v)
    }

    fun setCardCommTimeout(v: Int) {
        connect.setCardCommTimeout(v)
    }

    fun setFullForward(v: Boolean) {
        connect.setFullForward(v)
    }

    fun terminate() {
        connect.terminate()
    }

    fun clearActivity() {
        connect.clearActivity()
    }
    fun setActivity(activity: Activity) {

        connect.setActivity(activity)
    }
}
