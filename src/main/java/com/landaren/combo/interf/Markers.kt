/*
 * These interfaces add no members, so a module is told apart by its type alone.
 */
package com.landaren.combo.interf

// Module kinds that ComboInternal casts to.
interface IPushModuleInternal : IComboModuleInterfaceRoot
interface IWebViewModule : IComboModuleInterfaceRoot
interface IShareModule : IComboModuleInterfaceRoot
interface IInfoModule : IComboModuleInterfaceRoot
interface IInitDispatchModule : IComboModuleInterfaceRoot
interface IWaterMarkModuleInternal : IComboModuleInterfaceRoot
