/*
 * Coroutine body that reports the outcome of a downloader parser run to that parser's completion
 * listener. It holds the parser and a CurrentStatus captured at construction, and invokeSuspend
 * switches on that status. For each handled status it calls setEpgServiceRunning(false) and, when
 * a listener is set, passes it an integer code fixed for that status. The framework starts it
 * through invoke, which copies the captured state into a new instance via create before running
 * the body. Statuses outside the ten listed cases match no branch and change nothing.
 */
package app.vod;

import com.dorvobex.purplesdk.sdkparse.CurrentStatus;
import com.dorvobex.purplesdk.sdkparse.OnCompleteListener;
import com.dorvobex.purplesdk.sdkparse.PSEpgDownloaderParser;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CompletionStatusContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Source of the running flag and of the listener; invokeSuspend reads it but never replaces
     * it.
     */
    public final PSEpgDownloaderParser parser;
    /**
     * Chooses which branch runs; a null value would make the enum switch throw a
     * NullPointerException.
     */
    public final CurrentStatus status;

    public CompletionStatusContinuation(PSEpgDownloaderParser parser, CurrentStatus status, Continuation continuation) {
        super(2, continuation);
        this.status = status;
        this.parser = parser;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // create ignores its value argument; the new instance reuses the same parser and status
        // with the fresh continuation.
        CurrentStatus currentStatus = this.status;
        return new CompletionStatusContinuation(this.parser, currentStatus, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CompletionStatusContinuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        CurrentStatus currentStatus = this.status;
        // In every case the running flag is cleared before the listener is looked up, so it is
        // cleared even when no listener is registered. For example, COMPLETED yields code 3,
        // FAILED 9, EXCEPTION 16 and IO_EXCEPTION 17.
        switch (currentStatus) {
            case COMPLETED:
                parser.setEpgServiceRunning(false);
                // The listener is read into a local and null-checked; with no listener, clearing
                // the flag is the only effect.
                OnCompleteListener completedListener = parser.onCompleteListener;
                if (completedListener != null) {
                    completedListener.onComplete(3);
                    break;
                }
                break;
            case FAILED:
                parser.setEpgServiceRunning(false);
                OnCompleteListener failedListener = parser.onCompleteListener;
                if (failedListener != null) {
                    failedListener.onComplete(9);
                    break;
                }
                break;
            case EXCEPTION:
                parser.setEpgServiceRunning(false);
                OnCompleteListener exceptionListener = parser.onCompleteListener;
                if (exceptionListener != null) {
                    exceptionListener.onComplete(16);
                    break;
                }
                break;
            case IO_EXCEPTION:
                parser.setEpgServiceRunning(false);
                OnCompleteListener ioExceptionListener = parser.onCompleteListener;
                if (ioExceptionListener != null) {
                    ioExceptionListener.onComplete(17);
                    break;
                }
                break;
            // This case and the five after it map to consecutive codes: XML_PULL_PARSER_EXCEPTION
            // is 18, and FAILED_URL_EMPTY is 23.
            case XML_PULL_PARSER_EXCEPTION:
                parser.setEpgServiceRunning(false);
                OnCompleteListener xmlParserListener = parser.onCompleteListener;
                if (xmlParserListener != null) {
                    xmlParserListener.onComplete(18);
                    break;
                }
                break;
            case FAILED_DATES_EMPTY:
                parser.setEpgServiceRunning(false);
                OnCompleteListener datesEmptyListener = parser.onCompleteListener;
                if (datesEmptyListener != null) {
                    datesEmptyListener.onComplete(19);
                    break;
                }
                break;
            case FAILED_PARSING_EXCEPTION:
                parser.setEpgServiceRunning(false);
                OnCompleteListener parsingListener = parser.onCompleteListener;
                if (parsingListener != null) {
                    parsingListener.onComplete(20);
                    break;
                }
                break;
            case FAILED_STATUS_CODE:
                parser.setEpgServiceRunning(false);
                OnCompleteListener statusCodeListener = parser.onCompleteListener;
                if (statusCodeListener != null) {
                    statusCodeListener.onComplete(21);
                    break;
                }
                break;
            case FAILED_RESPONSE_NULL:
                parser.setEpgServiceRunning(false);
                OnCompleteListener responseNullListener = parser.onCompleteListener;
                if (responseNullListener != null) {
                    responseNullListener.onComplete(22);
                    break;
                }
                break;
            case FAILED_URL_EMPTY:
                parser.setEpgServiceRunning(false);
                OnCompleteListener urlEmptyListener = parser.onCompleteListener;
                if (urlEmptyListener != null) {
                    urlEmptyListener.onComplete(23);
                    break;
                }
                break;
        }
        // Unit is returned on every path, including a status that no case matches.
        return Unit.INSTANCE;
    }
}
