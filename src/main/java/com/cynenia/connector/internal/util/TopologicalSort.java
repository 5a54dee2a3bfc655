package com.cynenia.connector.internal.util;

import com.cynenia.connector.model.Identifiable;
import com.cynenia.connector.model.Named;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Performs a topological sort of elements based on their dependencies.
 * This class provides functionality to sort a list of items such that any item
 * that depends on another item appears after its dependencies in the resulting sequence.
 * The sorting algorithm uses depth-first search (DFS) to handle dependencies.
 */
public class TopologicalSort {

    /**
     * Performs a topological sort on a list of elements based on their parent relationships.
     *
     * @param <T> The type of elements being sorted, must implement {@link Named}
     * @param entities The list of elements to sort
     * @param getParentId The function to extract the parent ID from an element.
     *                    Should return null for root elements.
     * @return A new list containing all elements sorted in topological order
     */
    public static <T extends Named> List<T> sort(List<T> entities, Function<T, String> getParentId) {
        // Entities are keyed by external id. A duplicate id makes toMap throw
        // IllegalStateException.
        var entityMap = entities.stream().collect(Collectors.toMap(Identifiable::getExternalId, entity -> entity));
        var graph = buildGraph(entities, getParentId);
        var visited = new HashSet<String>(); // Tracks visited nodes
        var stack = new Stack<String>(); // Stores the topological order

        // Perform DFS for each node
        for (var entity : graph.keySet()) {
            if (!visited.contains(entity)) {
                dfs(entity, graph, visited, stack);
            }
        }

        // Convert the stack to a list for the result
        var sorted = getListFromStack(stack);
        // Ids that have no entity are dropped here. For example, a parent referenced by a child
        // but absent from the input list.
        return sorted.stream()
                .map(entityMap::get)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /**
     * Converts a stack of strings into a list while preserving the order from pop operations.
     *
     * @param stack The stack to convert
     * @return A new list containing the stack elements in pop order
     */
    private static List<String> getListFromStack(Stack<String> stack) {
        var sortedOrder = new ArrayList<String>();
        while (!stack.isEmpty()) {
            // DFS pushes children before their parent, so popping puts parents first. For example,
            // root A with child B gives stack [B, A] and the result [A, B].
            sortedOrder.add(stack.pop());
        }
        return sortedOrder;
    }

    /**
     * Builds a directed graph representation of the entity dependencies.
     * Creates an edge from parent to child for each entity with a parent.
     * Root elements (those without parents) get an edge to themselves.
     *
     * @param <T> The type of elements in the graph
     * @param entities The list of elements to include in the graph
     * @param getParentId The function to extract the parent ID from an element
     * @return A map representing the directed graph where keys are nodes and values are lists of their child nodes
     */
    private static <T extends Named> Map<String, List<String>> buildGraph(List<T> entities, Function<T, String> getParentId) {
        var graph = new HashMap<String, List<String>>();
        for (var entity : entities) {
            // A root points to itself so that it becomes a key in the graph. Without that, a root
            // with no children would never be reached by the loop in sort.
            var parent = getParentId.apply(entity) == null ? entity.getExternalId() : getParentId.apply(entity);
            addEdge(graph, parent, entity.getExternalId());
        }
        return graph;
    }

    /**
     * Adds a directed edge from parent to child in the graph.
     *
     * @param graph The graph to modify
     * @param parent The source node of the edge
     * @param child The destination node of the edge
     */
    private static void addEdge(Map<String, List<String>> graph, String parent, String child) {
        graph.computeIfAbsent(parent, k -> new ArrayList<>()).add(child);
    }

    /**
     * Performs depth-first search starting from a given node.
     * Recursively visits all unvisited children of the current node before adding
     * the current node to the result stack.
     *
     * @param node The current node being visited
     * @param graph The graph being traversed
     * @param visited Set of nodes that have been visited
     * @param stack Stack to store the topological order
     */
    private static void dfs(String node, Map<String, List<String>> graph, Set<String> visited, Stack<String> stack) {
        visited.add(node); // Mark the current node as visited

        // Visit all children of the node
        for (var child : graph.getOrDefault(node, new ArrayList<>())) {
            // The visited check skips a root's self-edge and any node already reached from another
            // parent.
            if (!visited.contains(child)) {
                dfs(child, graph, visited, stack);
            }
        }

        // After visiting all children, add the node to the stack
        stack.push(node);
    }

    /**
     * Private constructor to prevent instantiation of this utility class.
     */
    private TopologicalSort() {}
}
