package pl.fenroren.isep.model.service.logic.command;

/**
 * CommandLogicStep builder
 * 
 */
public class CommandLogicStepBuilder {

    private CommandLogicStep root;

    private CommandLogicStepBuilder(CommandLogicStep root) {
        this.root = root;
    }

    /**
     * Creates new {@link CommandLogicStepBuilder}, which internally holds {@link CommandLogicStep} with specified {@code rootCommand}.
     * 
     * @param rootCommand
     * @return
     * @throws IllegalArgumentException
     */
    public static CommandLogicStepBuilder getBuilder(CommandInfo rootCommand) throws IllegalArgumentException {
        if (null == rootCommand) {
            throw new IllegalArgumentException("rootCommand argument cannot be null");
        }
        // The new root step has no revision or path set.
        return new CommandLogicStepBuilder(new CommandLogicStep(rootCommand));
    }

    /**
     * Creates new {@link CommandLogicStepBuilder}, which internally holds {@code rootStep}.
     * 
     * @param rootStep
     * @return
     * @throws IllegalArgumentException
     */
    public static CommandLogicStepBuilder getBuilder(CommandLogicStep rootStep) throws IllegalArgumentException {
        if (null == rootStep) {
            throw new IllegalArgumentException("rootStep argument cannot be null");
        }
        return new CommandLogicStepBuilder(rootStep);
    }

    public CommandLogicStepBuilder addParameter(CommandLogicStepParameter parameter) throws IllegalArgumentException {
        // Only a parameter that the command declares (by its parameterId) is accepted.
        if (root.getCommand().getCommandParameters().stream().noneMatch(p -> p.getParameterId().equals(parameter.getName()))) {
            throw new IllegalArgumentException(String.format("Illegal parameter (%s) for command (%s)", parameter, root.getCommand()));
        }

        // A parameter whose name is already configured is skipped without error, so the first
        // value given for a name wins.
        if (root.getCommandConfig().stream().anyMatch(e -> e.getName().equals(parameter.getName()))) { return this; }

        // getCommandConfig() is unmodifiable, so the step's own method is used
        root.addParameter(parameter);
        return this;
    }

    public CommandLogicStepBuilder addStep(int result, String path, CommandLogicStep step)
        throws IllegalStateException, IllegalArgumentException {
        // Guards against use after build(), which clears root.
        if (null == root) { throw new IllegalStateException(); }

        // An earlier child under the same result code is replaced silently.
        root.addChild(result, step);
        step.setPathName(path);
        return this;
    }

    public CommandLogicStep build() {
        if (null == root) { throw new IllegalStateException(); }

        // Hands over the step and clears root, so any further call on this builder throws
        // IllegalStateException.
        CommandLogicStep result = root;
        root = null;
        return result;
    }
}
