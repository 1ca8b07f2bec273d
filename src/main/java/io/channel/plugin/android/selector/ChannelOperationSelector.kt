/*
 * Derives UI states for new-chat availability, the welcome card, operating hours, the operation
 * time view and a chat's governing operation from the stores of channel operations, workflow
 * entry, channel, operators, teams and language. Each bind function wires stores into a Binder
 * whose lambda forwards the store values to a matching @JvmStatic function (a, b, c, d, e), which
 * computes the result and hands it to the caller's callback. Most of these functions treat two or
 * more channel operations as a multi-bot setting and otherwise work from the single operation
 * flagged defaultOperation. The object holds no fields, so each result depends only on the
 * arguments of that call.
 */
package io.channel.plugin.android.selector

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.model.rest.UserChat
import com.dordavel.channel.plugin.android.open.option.Language
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.ManagerStore
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.store.WorkflowEntryStore
import com.dordavel.channel.plugin.android.store.binder.Binder1
import com.dordavel.channel.plugin.android.store.binder.Binder2
import com.dordavel.channel.plugin.android.store.binder.Binder5
import com.dordavel.channel.plugin.android.util.TimeUtils
import io.channel.plugin.android.enumerate.AwayOption
import io.channel.plugin.android.enumerate.ExpectedResponseDelay
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.feature.lounge.screens.home.view.ManagerWorkingStateView
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.ChannelOperation
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.model.api.Team
import io.channel.plugin.android.model.api.WorkflowEntry
import io.channel.plugin.android.store.ChannelOperationStore
import io.channel.plugin.android.store.TeamStore
import io.channel.plugin.android.view.bottomsheet.operation.HolidayRange
import io.channel.plugin.android.view.bottomsheet.operation.OperationTime
import io.channel.plugin.android.view.button.OperationTimeView

object ChannelOperationSelectorKt {

    /**
     * Combines the operations and workflow entry stores and forwards their values to a, which
     * reports whether a new chat may be started and when operation resumes.
     */
    fun bindAllowNewChat(
        action1: (Boolean, Long?) -> Unit
    ): Binder {
        return Binder2(
            store1 = ChannelOperationStore.get().channelOperations,
            store2 = WorkflowEntryStore.get().workflowEntry
        ).bind { channelOperations, workflow -> a(action1, channelOperations, workflow) }
    }

    @JvmStatic
    fun a(action1: (Boolean, Long?) -> Unit, channelOperations: Map<String, ChannelOperation>?, workflow: WorkflowEntry?) {
        // orElse(0) makes a null map count as zero operations, so only two or more entries form a
        // multi-bot setting; in that case availability is reported as true with no next operating
        // time.
        val isMultiBotSetting = (channelOperations?.values?.size).orElse(0) > 1
        if (isMultiBotSetting) {
            action1(true, null)
        } else {
            val defaultCO = channelOperations?.values?.find { it.defaultOperation }
            // Checks run in order: the default operation is in operation, else its away option is
            // ACTIVE, else any workflow entry exists. For example, one default operation not in
            // operation but with away option ACTIVE yields true, while a non-ACTIVE away option
            // with no workflow entry yields false.
            val isAvailable = when {
                defaultCO != null && defaultCO.inOperation -> true
                AwayOption.fromValue(defaultCO?.awayOption) == AwayOption.ACTIVE -> true
                workflow != null -> true
                else -> false
            }

            // nextOperatingAt is null when no operation is flagged default.
            action1(isAvailable, defaultCO?.nextOperatingAt)
        }
    }

    /**
     * Binds five stores and forwards their current values to c to build the welcome card's manager
     * working state.
     */
    fun bindWelcomeCardManagerWorkingState(
        action1: (ManagerWorkingStateView.State) -> Unit
    ): Binder {
        return Binder5(
            store1 = ChannelStore.get().channelState,
            store2 = ChannelOperationStore.get().channelOperations,
            store3 = ManagerStore.get().operators,
            store4 = WorkflowEntryStore.get().workflowEntry,
            store5 = SettingsStore.get().language,
        ).bind { channel, channelOperations, operators, workflowEntry, language -> c(action1, channel, channelOperations, operators, workflowEntry, language) }
    }

    @JvmStatic
    fun c(action1: (ManagerWorkingStateView.State) -> Unit, channel: Channel?, channelOperations: Map<String, ChannelOperation>?, operators: Collection<Manager>?, workflowEntry: WorkflowEntry?, language: Language?) {
        // Availability uses the same ordered checks as a, but the multi-bot flag is passed into
        // the state instead of cutting the work short, so a multi-bot setting still carries the
        // default operation's values.
        val isMultiBotSetting = (channelOperations?.values?.size).orElse(0) > 1
        val defaultCO = channelOperations?.values?.find { it.defaultOperation }
        val awayOption = AwayOption.fromValue(defaultCO?.awayOption)
        val isAvailable = when {
            defaultCO != null && defaultCO.inOperation -> true
            awayOption == AwayOption.ACTIVE -> true
            workflowEntry != null -> true
            else -> false
        }

        // Comparisons with == true and orElse(false) turn a missing channel, default operation or
        // workflow entry into false, and null operators become an empty mutable list.
        action1(
            ManagerWorkingStateView.State
                .create(
                    channel?.showOperatorProfile == true,
                    defaultCO?.inOperation == true,
                    ExpectedResponseDelay.fromValue(defaultCO?.expectedResponseDelay),
                    awayOption,
                    defaultCO?.nextOperatingAt,
                    operators.orEmpty().toMutableList(),
                    workflowEntry?.useAlf.orElse(false),
                    isMultiBotSetting,
                    isAvailable,
                )
        )
    }

    /**
     * Binds only the operations store and forwards it to d to build the timezone, weekly times and
     * holidays of the default operation.
     */
    internal fun bindDefaultChannelOperationTimes(
        action: (String, List<OperationTime>, List<HolidayRange>) -> Unit,
    ): Binder {
        return Binder1(
            ChannelOperationStore.get().channelOperations,
        ).bind { channelOperations -> d(action, channelOperations) }
    }

    @JvmStatic
    fun d(action: (String, List<OperationTime>, List<HolidayRange>) -> Unit, channelOperations: Map<String, ChannelOperation>?) {
        val defaultCO = channelOperations?.values?.find { it.defaultOperation }
        // Without a default operation the timezone falls back to an empty string, operation times
        // to an empty list and holidays are built from an empty list; HolidayRange.fromHolidays
        // itself receives the raw, possibly null, timezone.
        val timezone = defaultCO?.timeZone ?: ""
        val operationTimes =
            defaultCO?.operationTimeRanges?.map {
                // Each operation time range becomes one OperationTime pairing its day-of-week
                // message with the text from TimeUtils.getTimeRangeString.
                OperationTime(
                    dayOfWeeks = it.dayOfWeeksMessage,
                    times = TimeUtils.getTimeRangeString(it)
                )
            } ?: emptyList()
        val holidays = HolidayRange.fromHolidays(
            holidays = defaultCO?.holidays ?: emptyList(),
            todayHoliday = defaultCO?.todayHoliday == true,
            timezone = defaultCO?.timeZone
        )

        action(
            timezone,
            operationTimes,
            holidays
        )
    }

    /**
     * The chat is fixed by the caller while operations and teams come from stores; b resolves
     * which operation governs that chat.
     */
    fun bindChatOperation(
        chat: UserChat?,
        action1: (ChannelOperation?) -> Unit,
    ): Binder {
        return Binder2(
            store1 = ChannelOperationStore.get().channelOperations,
            store2 = TeamStore.get().teams,
        ).bind { channelOperations, teams -> b(chat, action1, channelOperations, teams) }
    }

    @JvmStatic
    fun b(chat: UserChat?, action1: (ChannelOperation?) -> Unit, channelOperations: Map<String, ChannelOperation>?, teams: Map<String, Team>?) {
        // No chat means no operation is reported.
        if (chat == null) {
            action1(null)
        } else {
            val isMultiBotSetting = (channelOperations?.size).orElse(0) > 1
            if (isMultiBotSetting) {
                // In a multi-bot setting only chats whose handlingType is null or
                // followUpMandatory get an operation; any other handling type yields null. For
                // example, a chat with teamId t1 whose team's channelOperationId is a key in the
                // map gets that operation.
                if (chat.handlingType == null || chat.handlingType == "followUpMandatory") {
                    val chatAssignedTeam = if (chat.teamId != null) {
                        teams?.get(chat.teamId)
                    } else {
                        null
                    }
                    // Falls back to the default operation when the team has none
                    val channelOperation: ChannelOperation? =
                        chatAssignedTeam?.let { channelOperations?.get(it.channelOperationId) }
                            ?: channelOperations.orEmpty().values.find { it.defaultOperation }
                    action1(channelOperation)
                } else {
                    action1(null)
                }
            } else {
                // With zero or one operation the chat's team is ignored and the default operation
                // is used, or null when none is flagged default.
                action1(channelOperations?.values?.find { it.defaultOperation })
            }
        }
    }

    /**
     * Binds operations and language and forwards them to e to pick the operation time view state.
     */
    internal fun bindOperationTimeViewState(
        action: (OperationTimeView.State) -> Unit,
    ): Binder {
        return Binder2(
            store1 = ChannelOperationStore.get().channelOperations,
            store2 = SettingsStore.get().language,
        ).bind { channelOperations, language -> e(action, channelOperations, language) }
    }

    @JvmStatic
    fun e(action: (OperationTimeView.State) -> Unit, channelOperations: Map<String, ChannelOperation>?, language: Language?) {
        // Two or more operations hide the operation time view.
        val isMultiBotSetting = (channelOperations?.size).orElse(0) > 1
        if (isMultiBotSetting) {
            action(OperationTimeView.State.Hidden)
        } else {
            val defaultCO = channelOperations?.values?.find { it.defaultOperation }
            val isInOperation = defaultCO?.inOperation == true
            // Scheduling is checked before operation status, so a scheduled operation shows its
            // times even when not in operation; without scheduling, not in operation gives Away
            // and in operation gives Operate24Hours. A missing default operation gives Away
            // because isInOperation is then false.
            action(
                if (defaultCO?.operationTimeScheduling == true) {
                    OperationTimeView.State.ShowingOperationTime
                } else if (!isInOperation) {
                    OperationTimeView.State.Away
                } else {
                    OperationTimeView.State.Operate24Hours
                }
            )
        }
    }
}
