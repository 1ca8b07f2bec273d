/*
 * Turns the typed text into a command overlay state, or null when there is nothing to show. The
 * stored command list is kept sorted by localized name. The first word of the text is matched
 * against command names first. The remaining commands are then matched through their parameter
 * names, and those matches are placed after the name matches.
 */
package io.channel.plugin.android.feature.chat.command.overlay.command_list

import io.channel.plugin.android.extension.keywordFilterWithFieldSorting
import io.channel.plugin.android.feature.chat.overlay.CommandOverlayState
import io.channel.plugin.android.feature.chat.overlay.OverlayState
import io.channel.plugin.android.model.api.ParamDefinition
import app.form.NameDescResolver

class CommandOverlayPlugin {
    var appCommands: List<AppCommand> = listOf()
        set(value) {
            // Re-sorts on every assignment, so readers always see name order; commands whose
            // localized name is null sort first.
            field = value.sortedBy { NameDescResolver.getLocalizedName(it.command) }
        }

    fun getOverlayState(text: CharSequence): OverlayState? {
        if (appCommands.isEmpty()) return null
        if (text.isBlank()) return null

        // Only the first space-separated token is used as the keyword; for "  /he world" it is
        // "/he".
        val command = text.trim().split(" ")[0]
        if (command.isEmpty()) {
            val sorted = this.appCommands.sortedWith(
                compareBy<AppCommand>(
                    { it.app.isBuiltIn.not() },
                    { it.app.title },
                    { NameDescResolver.getLocalizedName(it.command) }
                )
            )
            val state = CommandOverlayState(
                sorted.map { it.command }
            )
            return state
        }
        val appCommands = this.appCommands

        val appCommandsSortedByCommandName = appCommands.keywordFilterWithFieldSorting(command) {
            NameDescResolver.getLocalizedName(it.command) ?: ""
        }

        // With no name matches, every command is a parameter candidate; otherwise name-matched
        // commands are left out so none appears twice.
        val excludedAppCommands = if (appCommandsSortedByCommandName.isEmpty()) appCommands.toList() else appCommands.filter { appCommandsSortedByCommandName.contains(it).not() }

        val allParams = mutableListOf<ParamDefinition>()
        excludedAppCommands.forEach { command ->
            allParams.addAll(command.command.paramDefinitions ?: listOf())
        }

        val matchedParams = allParams
            .keywordFilterWithFieldSorting(command) {
                NameDescResolver.getLocalizedName(it) ?: ""
            }
        val sortedParamDefinitionIds = matchedParams.map { it.id }

        // Commands matched through a parameter, ordered by their best-ranked matching parameter
        val parameterKeywordFilterResult = excludedAppCommands
            .filter {
                // A command with null parameter definitions compares as not equal to true, so it
                // is dropped.
                it.command.paramDefinitions?.any { param -> sortedParamDefinitionIds.contains(param.id) } == true
            }
            .sortedWith(
                compareBy { appCommand ->
                    appCommand.command.paramDefinitions
                        ?.filter { param -> sortedParamDefinitionIds.contains(param.id) }
                        ?.minOf { sortedParamDefinitionIds.indexOf(it.id) }
                }
            )

        // Name matches keep their own ranking ahead of parameter matches.
        val filteredAppCommands = appCommandsSortedByCommandName + parameterKeywordFilterResult

        val commands = filteredAppCommands.map { it.command }

        if (commands.isEmpty()) return null

        val state = CommandOverlayState(
            commands
        )
        return state
    }
}
