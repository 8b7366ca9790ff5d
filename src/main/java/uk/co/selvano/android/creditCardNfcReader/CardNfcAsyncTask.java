/*
 * One read per tapped card: Builder checks the intent and starts the task, doInBackground talks to
 * the card over IsoDep through the EMV parser, and onPostExecute picks one outcome on the main
 * thread. mTagLost is the only state written in the background and read afterwards. The card
 * fields are filled only on a successful read, so the getters give null until cardIsReadyToRead
 * has been called.
 */
package uk.co.selvano.android.creditCardNfcReader;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;

import com.github.devnied.emvnfccard.exception.CommunicationException;
import com.github.devnied.emvnfccard.model.EmvCard;
import com.github.devnied.emvnfccard.model.enums.CardStateEnum;
import com.github.devnied.emvnfccard.parser.EmvTemplate;
import com.github.devnied.emvnfccard.parser.IProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Reads an EMV card from the tag of an NFC intent in the background and reports the outcome to a
 * CardNfcInterface: startNfcReadCard, then one of the result calls, then finishNfcReadCard.
 */
public class CardNfcAsyncTask extends AsyncTask<Void, Void, EmvCard> {

    public interface CardNfcInterface {
        void startNfcReadCard();

        void cardIsReadyToRead();

        void doNotMoveCardSoFast();

        void unknownEmvCard();

        void cardWithLockedNfc();

        void finishNfcReadCard();
    }

    public static class Builder {
        private final CardNfcInterface mInterface;
        private final Intent mIntent;
        private final boolean mFromStart;

        public Builder(CardNfcInterface cardNfcInterface, Intent intent, boolean fromStart) {
            mInterface = cardNfcInterface;
            mIntent = intent;
            mFromStart = fromStart;
        }

        /**
         * Starts a read when the intent carries a tag; a launch intent counts only when the system
         * started the screen for a discovered tag. Returns null when there is nothing to read.
         */
        public CardNfcAsyncTask build() {
            Tag tag = mIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // Either null case means no task was started, so callers must check the returned task
            // for null.
            if (tag == null || (mFromStart && !NfcAdapter.ACTION_TECH_DISCOVERED.equals(mIntent.getAction()))) {
                return null;
            }
            CardNfcAsyncTask task = new CardNfcAsyncTask(mInterface, tag);
            // The task is already running when returned, and AsyncTask allows one execute per
            // instance, so callers must not execute it again.
            task.execute();
            return task;
        }
    }

    private final CardNfcInterface mInterface;
    private final Tag mTag;
    /**
     * Checked first in onPostExecute, so a card pulled away mid-read is reported as moved too fast
     * even if the parser still returned a card.
     */
    private boolean mTagLost = false;

    private String cardNumber;
    private String cardExpireDate;
    private String cardType;

    private CardNfcAsyncTask(CardNfcInterface cardNfcInterface, Tag tag) {
        mInterface = cardNfcInterface;
        mTag = tag;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * The expiry as "MM/YY".
     */
    public String getCardExpireDate() {
        return cardExpireDate;
    }

    public String getCardType() {
        return cardType;
    }

    @Override
    protected void onPreExecute() {
        mInterface.startNfcReadCard();
    }

    @Override
    protected EmvCard doInBackground(Void... params) {
        // IsoDep.get gives null for a tag without that technology; the null result then leads to
        // unknownEmvCard.
        IsoDep isoDep = IsoDep.get(mTag);
        if (isoDep == null) {
            return null;
        }
        IProvider provider = new IProvider() {
            @Override
            public byte[] transceive(byte[] command) throws CommunicationException {
                try {
                    return isoDep.transceive(command);
                } catch (IOException e) {
                    // Each failed exchange overwrites the flag, so it tells whether the latest
                    // failure was a lost tag; the error then reaches the parser as
                    // CommunicationException.
                    mTagLost = e instanceof TagLostException;
                    throw new CommunicationException(e.getMessage());
                }
            }

            @Override
            public byte[] getAt() {
                return isoDep.getHistoricalBytes();
            }
        };
        try {
            isoDep.connect();
            // Contactless mode with transaction history and CPLC skipped, so fewer exchanges are
            // needed while the card is held to the reader.
            EmvTemplate.Config config = EmvTemplate.Config()
                    .setContactLess(true)
                    .setReadTransactions(false)
                    .setReadCplc(false);
            return EmvTemplate.Builder().setProvider(provider).setConfig(config).build().readEmvCard();
        } catch (TagLostException e) {
            mTagLost = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on every path, including after a failed connect; an error from close is
                // ignored because the result is already decided.
                isoDep.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(EmvCard card) {
        if (mTagLost) {
            mInterface.doNotMoveCardSoFast();
        } else if (card != null && card.getState() == CardStateEnum.LOCKED) {
            mInterface.cardWithLockedNfc();
        } else if (card != null && card.getCardNumber() != null && card.getExpireDate() != null) {
            cardNumber = card.getCardNumber();
            // A December 2029 expiry becomes 12/29; the fixed Locale.UK keeps the digits the same
            // whatever the device locale.
            cardExpireDate = new SimpleDateFormat("MM/yy", Locale.UK).format(card.getExpireDate());
            cardType = card.getType() != null ? card.getType().getName() : "";
            mInterface.cardIsReadyToRead();
        } else {
            mInterface.unknownEmvCard();
        }
        // Runs after whichever result callback fired, so the caller has one place to end the read.
        mInterface.finishNfcReadCard();
    }
}
