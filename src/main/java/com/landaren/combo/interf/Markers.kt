package com.landaren.combo.interf

// Module kinds that ComboInternal casts to; none of their members is called yet.
interface IPushModuleInternal : IComboModuleInterfaceRoot
interface IWebViewModule : IComboModuleInterfaceRoot
interface IShareModule : IComboModuleInterfaceRoot
interface IInfoModule : IComboModuleInterfaceRoot
interface IInitDispatchModule : IComboModuleInterfaceRoot
interface IWaterMarkModuleInternal : IComboModuleInterfaceRoot
